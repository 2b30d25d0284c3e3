/*
 * Shows tiles in a RecyclerView grid. Lists arrive through submitList and are diffed in the
 * background by an AsyncListDiffer, whose current list backs both getItemCount and
 * onBindViewHolder. onCreateViewHolder picks a portrait or landscape item layout from a
 * constructor flag, and the ViewHolder fills its view fields through Butterknife. Each bind sets
 * the title, date, placeholder text and image, adds free, lock and language labels only in tv
 * mode, and passes image taps to the ItemClickedListener given at construction.
 */
package com.welmeren.presentation.sections;

import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewSeriesGridAdapter extends RecyclerView.Adapter<NewSeriesGridAdapter.ViewHolder> {
    private final boolean portrait;
    /**
     * When false, the free label, lock icon and language group are never touched in
     * onBindViewHolder, so they keep their inflated state.
     */
    private final boolean tv;
    private final ResourceProvider resourceProvider;

    private ItemClickedListener itemClickedListener;

    public NewSeriesGridAdapter(boolean portrait, boolean tv, ResourceProvider resourceProvider, ItemClickedListener itemClickedListener) {
        this.portrait = portrait;
        this.tv = tv;
        this.resourceProvider = resourceProvider;
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * The listener is called directly, so it must be non-null by the time any tile is tapped.
     */
    private void onTileClicked(TileItemUiModel tileItemUiModel, View view) {
        itemClickedListener.onItemClicked(tileItemUiModel);
    }

    /**
     * Items match by id, so a tile that keeps its id but changes fields is treated as a change,
     * not a remove plus insert. Contents compare exactly the fields onBindViewHolder shows. Ids
     * must be non-null, or equals throws.
     */
    private final AsyncListDiffer<TileItemUiModel> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<TileItemUiModel>() {
        @Override
        public boolean areItemsTheSame(TileItemUiModel oldItem, TileItemUiModel newItem) {
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(TileItemUiModel oldItem, TileItemUiModel newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.dateText, newItem.dateText)
                    && oldItem.locked == newItem.locked
                    && oldItem.free == newItem.free
                    && oldItem.showDetails == newItem.showDetails
                    && oldItem.getType() == newItem.getType()
                    && Objects.equals(oldItem.getLanguages(), newItem.getLanguages())
                    && Objects.equals(oldItem.getImageUrl(), newItem.getImageUrl());
        }
    });

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i indexes the differ's current list, the same list whose size getItemCount
        // reports.
        TileItemUiModel tileItemUiModel = differ.getCurrentList().get(i);

        // Set the text labels
        if (tileItemUiModel.showDetails) {
            viewHolder.titleView.setText(tileItemUiModel.getTitle());
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        if (tileItemUiModel.showDetails) {
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setText(tileItemUiModel.dateText);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }
        if (tv) {
            viewHolder.freeLabelTv.setVisibility(tileItemUiModel.free ? View.VISIBLE : View.GONE);
            // The free text is set on every bind, even when the label is hidden.
            viewHolder.freeLabelTv.setText(resourceProvider.getString(R.string.free_text));

            viewHolder.lockpadLabel.setVisibility(tileItemUiModel.locked ? View.VISIBLE : View.GONE);

            // Holders are recycled, so without this clear the labels of earlier tiles would pile
            // up.
            viewHolder.languageLabelGroup.removeAllViews();

            // Labels appear only if the resource flag does not disable them, the languages string
            // is non-empty, and the tile is not a SERIES.
            if (!resourceProvider.getBoolean(R.bool.disable_language_tags_tv) && !TextUtils.isEmpty(tileItemUiModel.getLanguages()) &&
                    tileItemUiModel.getType() != TileType.SERIES) {
                // For example, "en;fr" gives ["en", "fr"]. A trailing ";" adds no empty label,
                // because split drops trailing empty strings.
                String[] labels = tileItemUiModel.getLanguages().split(";");

                for (String label : labels) {
                    TextView textView = new TextView(new ContextThemeWrapper(viewHolder.languageLabelGroup.getContext(),
                            R.style.free_label_full));
                    // setPadding takes raw pixels, so this is 8 px on every screen density.
                    textView.setPadding(8, 0
                            , 8, 0);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    // getDimension returns float pixels; the int cast truncates, so 4.5 becomes 4.
                    params.rightMargin = (int) textView.getContext()
                            .getResources()
                            .getDimension(R.dimen.tile_icon_margin);

                    textView.setText(label);
                    textView.setLayoutParams(params);
                    // Each label is inserted at index 0, which reverses the order: "en;fr" shows
                    // fr to the left of en.
                    viewHolder.languageLabelGroup.addView(textView, 0);
                }
            }
        }
        // The placeholder text is set whether or not showDetails hides the title.
        viewHolder.placeHolderText.setText(tileItemUiModel.getTitle());

        // Glide replaces any earlier request on the same view, so a recycled holder ends up
        // showing this tile's image.
        Glide.with(viewHolder.tileImage)
                .asDrawable()
                .load(tileItemUiModel.getImageUrl())
                .into(viewHolder.tileImage);

        // The lambda captures this bind's model, and each rebind replaces the listener, so a tap
        // reports the tile currently shown.
        viewHolder.tileImage.setOnClickListener(view -> onTileClicked(tileItemUiModel, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // attachToRoot is false because RecyclerView attaches item views itself.
        if (portrait) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.new_series_grid_recycler_item_layout_portrait, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.new_series_grid_recycler_item_layout, viewGroup, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<TileItemUiModel> list) {
        // The copy is a new instance, so AsyncListDiffer never skips it as the same list, and
        // later changes to the caller's list cannot affect the diff. A null list throws here.
        List<TileItemUiModel> newList = new ArrayList<>(list);

        differ.submitList(newList);
    }

    public interface ItemClickedListener {
        void onItemClicked(TileItemUiModel tileItemUiModel);
    }

    /**
     * The fields are package-private so the generated binding class can assign and null them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleView;
        @BindView(R.id.dateTv)
        TextView dateView;
        @BindView(R.id.item_placeholder_text)
        TextView placeHolderText;
        @BindView(R.id.series_item_image_card)
        ImageView tileImage;
        @BindView(R.id.free_label_icon)
        TextView freeLabelTv;
        @BindView(R.id.lockpad_label)
        AppCompatImageView lockpadLabel;
        @BindView(R.id.language_label_group)
        LinearLayout languageLabelGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
