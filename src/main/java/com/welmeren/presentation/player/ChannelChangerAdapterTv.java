/*
 * A RecyclerView adapter for the player's channel changer. Each row shows a channel logo and
 * describes the channel's first tile: title, time range, aired-progress bar, and free, lock and
 * not-available labels. The selected item gets inverted colours. setItems only swaps the list
 * reference, so the list redraws only after a separate notify call on the adapter. Each holder
 * scales up on focus and back down on focus loss. A click passes the item at the holder's current
 * position to the OnChannelClicked listener.
 */
package com.welmeren.presentation.player;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.realstories.android.R;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.ChannelChangerItem;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.datetime.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ChannelChangerAdapterTv extends RecyclerView.Adapter<ChannelChangerAdapterTv.ViewHolder>  {
    private final RequestManager requestManager;
    private final ResourceProvider resourceProvider;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<ChannelChangerItem> items = new ArrayList<>();
    private final OnChannelClicked listener;

    public ChannelChangerAdapterTv(RequestManager requestManager, ResourceProvider resourceProvider, OnChannelClicked listener) {
        this.requestManager = requestManager;
        this.resourceProvider = resourceProvider;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up on the next bind.
     */
    public void setItems(List<ChannelChangerItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Inflating with the parent but without attaching gives the row the RecyclerView's layout
     * params, and the RecyclerView attaches the view itself.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_changer_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {

        // Every bind reads tile 0, so each section needs at least one tile.
        SectionUiModel channel = items.get(position).getSection();

        // The arguments run top-left, top-right, bottom-right, bottom-left, so only the logo's
        // left corners are rounded, by 10 px. The load is cleared when the view detaches.
        requestManager
                .load(channel.getLogo())
                .apply(new RequestOptions()
                                .transform(new GranularRoundedCorners(10, 0, 0, 10)))
                .into(holder.channelLogo)
                .clearOnDetach();

        holder.programmeName.setText(channel.getTiles().get(0).getTitle());

        holder.freeLabel.setVisibility(items.get(position).isFree() ? View.VISIBLE : View.GONE);
        holder.lockLabel.setVisibility(items.get(position).isLocked() ? View.VISIBLE : View.GONE);

        // The text is reset on every bind, even though it never changes, before visibility follows
        // the tile's unavailable flag.
        holder.notAvailableLabel.setText(resourceProvider.getString(R.string.content_not_available));
        holder.notAvailableLabel.setVisibility(channel.getTiles().get(0).isUnavailable() ? View.VISIBLE : View.GONE);

        DateTime startsAt = channel.getTiles().get(0).getStartTime();
        DateTime endsAt = channel.getTiles().get(0).getEndTime();

        // Both times are needed. Otherwise the time text is cleared and the bar hidden, so a
        // recycled row shows no stale values.
        if (startsAt != null && endsAt != null) {
            String programmeTime = DateUtils.formatTimeRange(startsAt, endsAt);
            holder.programmeTime.setText(programmeTime);

            // Percentage of the programme that has already aired
            int value = (int) ((System.currentTimeMillis() - startsAt.getMillis()) * 100L
                    / endsAt.minus(startsAt.getMillis()).getMillis());

            // endsAt minus start millis equals the duration. For example, 30 minutes into a
            // 60-minute programme gives 1,800,000 × 100 / 3,600,000 = 50.
            holder.progressBar.setProgress(value);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.programmeTime.setText("");
            holder.progressBar.setVisibility(View.GONE);
        }

        // Both branches set every colour, because holders are reused across selected and
        // unselected items.
        if (items.get(position).isSelected()) {
            //different layout for selected channel
            holder.programmeName.setTextColor(Color.BLACK);
            holder.programmeTime.setTextColor(Color.BLACK);
            holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.programmeName.setTextColor(Color.WHITE);
            holder.programmeTime.setTextColor(Color.WHITE);
            holder.background.setBackgroundColor(holder.itemView.getResources().getColor(R.color.windowBackground));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class, so it reads the adapter's resourceProvider, listener and current
     * items directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View background;
        ImageView channelLogo;
        TextView programmeName;
        TextView programmeTime;
        AnimateHorizontalProgressBar progressBar;
        TextView freeLabel;
        ImageView lockLabel;
        TextView notAvailableLabel;

        ViewHolder(View itemView) {
            super(itemView);

            this.background = itemView.findViewById(com.welmeren.R.id.changerItemBackground);
            this.channelLogo = itemView.findViewById(com.welmeren.R.id.changerChannelLogo);
            this.programmeName = itemView.findViewById(com.welmeren.R.id.changerProgrammeName);
            this.programmeTime = itemView.findViewById(com.welmeren.R.id.changerProgrammeStartEnd);
            this.progressBar = itemView.findViewById(com.welmeren.R.id.changerProgrammeProgress);
            this.freeLabel = itemView.findViewById(com.welmeren.R.id.changerFreeLabel);
            this.lockLabel = itemView.findViewById(com.welmeren.R.id.changerLockpadLabel);
            this.notAvailableLabel = itemView.findViewById(com.welmeren.R.id.changerChannelNotAvailable);

            // The free text is set once per holder, since it does not vary by item.
            freeLabel.setText(resourceProvider.getString(R.string.free_text));

            // Clips the row's drawing to its outline, normally taken from its background shape.
            itemView.setClipToOutline(true);

            itemView.setOnClickListener(v -> onItemClick(v));

            // Both animations use auto-cancel, so a gain or loss of focus stops any running scale
            // animation on the same view instead of fighting it.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gaining focus, the view grows from 1.0 to 1.1 over 300 ms after a 25 ms
                    // delay.
                    if (hasFocus) {
                        ObjectAnimator scaleAnimation =
                                ObjectAnimator.ofPropertyValuesHolder(
                                        v,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f)).setDuration(300);
                        scaleAnimation.setAutoCancel(true);
                        scaleAnimation.setStartDelay(25);
                        scaleAnimation.start();
                    } else {
                        // With a single value, the animation runs from the current scale back to
                        // 1.0. Elevation and the selected state are also reset when focus is lost.
                        ObjectAnimator scaleAnimation =
                                ObjectAnimator.ofPropertyValuesHolder(
                                        v,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.0f)).setDuration(300);
                        scaleAnimation.setAutoCancel(true);
                        scaleAnimation.start();
                        itemView.setElevation(0);
                        itemView.setSelected(false);
                    }
                }
            });
        }

        private void onItemClick(View view) {
            // The position is read at click time, so the item comes from whatever list setItems
            // last provided.
            listener.onChannelClicked(items.get(getAdapterPosition()));
        }
    }

    public interface OnChannelClicked {
        void onChannelClicked(ChannelChangerItem channelChangerItem);
    }
}
