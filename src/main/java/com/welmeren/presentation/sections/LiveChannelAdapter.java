/*
 * RecyclerView adapter for a list of channel sections, each drawn mainly from its first tile: the
 * section image, the tile's title, a free label and an unavailable overlay. The owner supplies new
 * lists through updateSections, which diffs them against the current list by id and by equality
 * and dispatches only the changes. Each row reports to the listener: D-pad right presses, clicks
 * on available rows, and focus after a short delay, so that quick moves report only the row where
 * focus lands. Focus also enlarges and raises the row with an overshoot animation.
 */
package com.welmeren.presentation.sections;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.realstories.android.R;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;

import java.util.List;

public class LiveChannelAdapter extends RecyclerView.Adapter<LiveChannelAdapter.ViewHolder> {

    /**
     * Set only by updateSections. onBindViewHolder reads it for rows with tiles, so updateSections
     * has to be called before such rows are bound.
     */
    private ResourceProvider resourceProvider;
    /**
     * Starts false, so free labels stay hidden until updateSections turns them on.
     */
    private boolean showFreeLabel;

    public interface ItemSelectedListener {
        void onItemFocused(int index, View view);

        void onRightPressed(View view);

        void onItemClicked(SectionUiModel uiModel);
    }

    final ItemSelectedListener listener;
    /**
     * Shared by all view holders. Focus handling clears every pending message on it, so at most
     * one delayed focus report is queued at a time.
     */
    private Handler handler = new Handler();

    /**
     * Current list. updateSections replaces the reference rather than copying it, and binding and
     * clicks read from it by position.
     */
    private List<SectionUiModel> sections;

    public LiveChannelAdapter(List<SectionUiModel> sections, ItemSelectedListener listener) {
        this.sections = sections;
        this.listener = listener;
    }

    public List<SectionUiModel> getSections() {
        return sections;
    }

    /**
     * The order matters. A label-flag change first rebinds the old rows, then the diff runs
     * against the still-current old list, then the field is swapped, and last the updates are
     * dispatched.
     */
    public void updateSections(List<SectionUiModel> sections, boolean showFreeLabel, ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;

        if (showFreeLabel != this.showFreeLabel) {
            // Example: turning labels on with 5 old rows marks positions 0 to 4 as changed. The
            // flag is set before the next layout rebinds them, so they pick up the new value.
            notifyItemRangeChanged(0, this.sections.size());
            this.showFreeLabel = showFreeLabel;
        }

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return LiveChannelAdapter.this.sections.size();
            }

            @Override
            public int getNewListSize() {
                return sections.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Matching ids mark the same row, so a moved section is animated as a move rather
                // than as a removal plus an insertion.
                return LiveChannelAdapter.this.sections.get(oldItemPosition).getId().equals(sections.get(newItemPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Full equality decides whether a row with the same id is rebound.
                return LiveChannelAdapter.this.sections.get(oldItemPosition).equals(sections.get(newItemPosition));
            }
        });

        // Swapped only after the diff, because the callbacks above read the old list through this
        // field.
        this.sections = sections;

        diffResult.dispatchUpdatesTo(this);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headerIcon;
        TextView headerLabel, freeLabel;
        View overlay;
        TextView unavailableText;

        public ViewHolder(View itemView) {
            super(itemView);
            headerIcon = (ImageView) itemView.findViewById(com.welmeren.R.id.header_icon);
            headerLabel = (TextView) itemView.findViewById(com.welmeren.R.id.header_label);
            freeLabel = (TextView) itemView.findViewById(R.id.freeLabel);
            overlay = itemView.findViewById(com.welmeren.R.id.overlay);
            unavailableText = (TextView) itemView.findViewById(com.welmeren.R.id.content_not_available_tv);

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Right is consumed on both down and up so focus does not move by default;
                    // only the down event notifies the listener.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            listener.onRightPressed(itemView);
                        }
                        return true;
                    }
                    return false;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when the first tile is unavailable. Rows without tiles
                    // are ignored too.
                    int position = getAdapterPosition();
                    // A click can arrive while the row is being removed or the data is changing,
                    // and then there is no position.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SectionUiModel model = LiveChannelAdapter.this.sections.get(position);
                    if (model.getTiles() != null && !model.getTiles().isEmpty()
                            && !model.getTiles().get(0).isUnavailable()) {
                        listener.onItemClicked(model);
                    }
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Drops any pending focus report from another row. Example: if focus
                        // passes rows 2, 3 and 4 within 30 ms, only row 4 is reported.
                        handler.removeCallbacksAndMessages(null);
                        itemView.setElevation(20);
                        // Short delay so that quick focus moves only report the last item
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The position is read when the runnable runs, 30 ms later, not
                                // when focus arrived.
                                listener.onItemFocused(getAdapterPosition(), itemView);
                            }
                        }, 30);
                        headerLabel.setTypeface(null, Typeface.BOLD);

                        // Grows 3% over 300 ms after a 50 ms delay. Auto-cancel stops a running
                        // shrink on the same view so the two animations do not fight.
                        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                                v,
                                PropertyValuesHolder.ofFloat("scaleX", 1.00f, 1.03f),
                                PropertyValuesHolder.ofFloat("scaleY", 1.00f, 1.03f))
                                .setDuration(300);
                        anim.setInterpolator(new OvershootInterpolator());
                        anim.setAutoCancel(true);
                        anim.setStartDelay(50);
                        anim.start();
                    } else {
                        headerLabel.setTypeface(null, Typeface.NORMAL);
                        // Only end values are given, so the shrink starts from the current scale,
                        // even in the middle of a grow.
                        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                                v,
                                PropertyValuesHolder.ofFloat("scaleX", 1.00f),
                                PropertyValuesHolder.ofFloat("scaleY", 1.00f))
                                .setDuration(300);
                        anim.setInterpolator(new OvershootInterpolator());
                        anim.setAutoCancel(true);
                        anim.start();
                        // The elevation drops at once while the scale animates back.
                        itemView.setElevation(0);
                        itemView.setSelected(false);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.live_channel_adapter_item, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image loads for every row before the tiles check, with corners rounded to a radius
        // of 10 pixels.
        GlideApp.with(holder.headerIcon).load(sections.get(position).getImageUrl()).apply(new RequestOptions().transform(new RoundedCorners(10))).into(holder.headerIcon);
        // Rows with at least one tile show the first tile's title and availability. Other rows are
        // reset below, because view holders are reused.
        if (sections != null && sections.get(position).getTiles() != null && sections.get(position).getTiles().size() > 0) {
            final boolean isFree = Utils.isFree(this.sections.get(position).getEntitlements());

            // The text is set on every bind; the label is visible only when the section is free
            // and labels are turned on.
            holder.freeLabel.setText(resourceProvider.getString(R.string.free_text));
            holder.freeLabel.setVisibility(isFree && showFreeLabel ? View.VISIBLE : View.GONE);

            holder.headerLabel.setText(Utils.formatText(sections.get(position).getTiles().get(0).getTitle()));

            if (sections.get(position).getTiles().get(0).isUnavailable()) {
                holder.overlay.setVisibility(View.VISIBLE);
                holder.unavailableText.setVisibility(View.VISIBLE);
            } else {
                holder.overlay.setVisibility(View.GONE);
                holder.unavailableText.setVisibility(View.GONE);
            }
        } else {
            // Every field is reset so a recycled holder does not keep another row's title, label
            // or overlay.
            holder.headerLabel.setText("");
            holder.freeLabel.setVisibility(View.GONE);
            holder.overlay.setVisibility(View.GONE);
            holder.unavailableText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which is the one the last updateSections installed.
        return sections.size();
    }

}
