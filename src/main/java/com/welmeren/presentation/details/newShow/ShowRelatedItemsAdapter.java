/*
 * Binds a list of related tiles into rows of image and title, appending the formatted running time
 * when there is one. The list is held as given, so changes to it show only after the owner
 * notifies the adapter. A tap stamps the tile with this row's section name and then hands it to
 * the listener.
 */
package com.welmeren.presentation.details.newShow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;

import java.util.List;

/** The row of a show's related tiles: image, title and running time; a click opens the tile. */
public class ShowRelatedItemsAdapter extends RecyclerView.Adapter<ShowRelatedItemsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClicked(TileItemUiModel tile);
    }

    private final List<TileItemUiModel> tiles;
    private final String sectionName;
    private final ResourceProvider resourceProvider;
    private final OnItemClickListener listener;

    public ShowRelatedItemsAdapter(List<TileItemUiModel> tiles, String sectionName, ResourceProvider resourceProvider,
                                   OnItemClickListener listener) {
        this.tiles = tiles;
        this.sectionName = sectionName;
        this.resourceProvider = resourceProvider;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.show_related_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TileItemUiModel tile = tiles.get(position);
        String duration = Utils.formatDuration(tile.getDuration(), resourceProvider);
        // An empty duration drops the separator: a title T with duration text D reads "T · D", and
        // with empty D just "T".
        holder.title.setText(duration.isEmpty() ? tile.getTitle() : tile.getTitle() + " · " + duration);
        GlideApp.with(holder.itemView.getContext()).load(tile.getImageUrl()).into(holder.image);
        // The listener is set again on each bind, so a recycled row opens the tile it now shows,
        // not the one it held before.
        holder.itemView.setOnClickListener(view -> {
            // the details it opens tell which section it came from
            tile.setCardSectionTitle(sectionName);
            listener.onItemClicked(tile);
        });
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    /**
     * Looks up the two views once per created row, so each bind reuses them without searching the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.related_item_image);
            title = view.findViewById(R.id.related_item_title);
        }
    }
}
