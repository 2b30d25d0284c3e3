/*
 * Keeps its own copy of the episode tiles given to setItems and binds each one to the episode row
 * layout. Taps on the row, the description and the download button are passed to the
 * ItemClickedListener given at construction. The title line joins a formatted season and episode
 * label to the episode title. The download button's text follows the tile's download state, and
 * highlight marks a row as selected until it is bound again.
 */
package com.welmeren.presentation.sections;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.realstories.android.R;
import com.welmeren.common.data.models.Account;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.downloads.DownloadsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A season's episodes: image, "S1 E2" with the title, duration and description; a download button
 * for a signed-in account on episodes that may be downloaded.
 */
public class NewSeriesAdapter extends RecyclerView.Adapter<NewSeriesAdapter.ViewHolder> {

    /**
     * Callbacks for the episode row, its description text and its download button.
     */
    public interface ItemClickedListener {
        void onItemClicked(TileItemUiModel tile);

        void onDescriptionClicked(String description);

        void onDownloadClicked(TileItemUiModel tile);
    }

    private final ItemClickedListener listener;
    private final Account account;
    private final ResourceProvider resourceProvider;
    /**
     * The adapter's own list, so later changes to the caller's list do not affect what is shown.
     */
    private final List<TileItemUiModel> items = new ArrayList<>();

    public NewSeriesAdapter(ItemClickedListener listener, Account account, ResourceProvider resourceProvider) {
        this.listener = listener;
        this.account = account;
        this.resourceProvider = resourceProvider;
    }

    public void setItems(List<TileItemUiModel> tiles) {
        items.clear();
        // addAll copies the tiles in; a null list would throw here.
        items.addAll(tiles);
        // The whole list is redrawn because its content has been replaced.
        notifyDataSetChanged();
    }

    /** The same as setItems, for a new season picked. */
    public void updateItems(List<TileItemUiModel> tiles) {
        setItems(tiles);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_series_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TileItemUiModel tile = items.get(position);
        // The episode number is parsed from a string; for example, "3" gives 3, while "3a" or a
        // missing number gives null.
        String episode = Utils.formatSeasonEpisode(resourceProvider, tile.getSeasonNumber(), parseEpisode(tile));
        // An empty label leaves just the title; otherwise the label and the title are joined with
        // one space.
        holder.title.setText(TextUtils.isEmpty(episode) ? tile.getTitle() : episode + " " + tile.getTitle());
        // A missing duration shows as blank; intValue drops any fractional part before formatting.
        holder.duration.setText(tile.getDuration() == null ? "" : Utils.formatDuration(tile.getDuration().intValue(), resourceProvider));
        holder.description.setText(tile.getDescription());
        holder.description.setOnClickListener(v -> listener.onDescriptionClicked(tile.getDescription()));
        Glide.with(holder.image).load(tile.getImageUrl()).into(holder.image);
        holder.container.setOnClickListener(v -> listener.onItemClicked(tile));
        // The button shows only when the account has a user id and the tile is downloadable; its
        // click listener is set either way.
        holder.download.setVisibility(account.getUserId() != null && tile.isDownloadable() ? View.VISIBLE : View.GONE);
        holder.download.setOnClickListener(v -> listener.onDownloadClicked(tile));
        // the episode's download, once asked for, says how far it is
        holder.download.setText(tile.download == null ? resourceProvider.getString(R.string.download_button)
                : DownloadsFragment.stateText(holder.itemView.getContext(), tile.download));
        // Selection is cleared on every bind so a recycled row does not keep an earlier highlight.
        holder.container.setSelected(false);
    }

    /**
     * Returns null for a missing or non-numeric episode number instead of throwing.
     */
    private static Integer parseEpisode(TileItemUiModel tile) {
        try {
            return tile.getEpisodeNumber() == null ? null : Integer.valueOf(tile.getEpisodeNumber());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        final ImageView image;
        final TextView title;
        final TextView duration;
        final TextView description;
        final TextView download;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            image = itemView.findViewById(R.id.episode_image);
            title = itemView.findViewById(R.id.episode_title);
            duration = itemView.findViewById(R.id.episode_duration);
            description = itemView.findViewById(R.id.episode_description);
            download = itemView.findViewById(R.id.episode_download);
        }

        /** Marks the episode a link asked for. */
        public void highlight() {
            // The highlight lasts until onBindViewHolder clears it on the next bind of this
            // holder.
            container.setSelected(true);
        }
    }
}
