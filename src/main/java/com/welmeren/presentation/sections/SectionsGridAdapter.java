/*
 * Shows section tiles as a RecyclerView grid in rows of four, marks locked and free tiles, and
 * tracks one selected tile whose playing animation runs on its cell. setSections flattens the
 * sections into one list, using null cells as padding. Binding reads that list, hides the null
 * cells and decorates the real tiles from the account data source. A click or the remote's
 * play/pause key reaches ViewHolder.selectTile, which updates the adapter's shared selection and
 * tells the listener; each holder also scales and raises its cell while it has focus.
 */
package com.welmeren.presentation.sections;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.realstories.android.R;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class SectionsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull private final OnTileClickListener listener;
    @NonNull private final AccountDataSource accountDataSource;
    @NonNull private final ResourceProvider resourceProvider;
    /**
     * View types: null entries in items are TYPE_EMPTY, and real tiles are TYPE_TILE.
     */
    private final int TYPE_EMPTY = 0;
    private final int TYPE_TILE = 1;
    /**
     * Shared by every holder: the tile whose indicator is playing, or null, and the indicator view
     * showing it, so that the next selection can stop that view.
     */
    private TileItemUiModel selectedTile;
    private ImageView selectedLiveStatus;
    /**
     * Created on the constructing thread's looper; a holder clears its pending messages when it
     * gains focus.
     */
    private Handler handler = new Handler();

    /**
     * Flattened tiles of all sections plus null padding cells; grid positions are indexes into
     * this list.
     */
    private List<TileItemUiModel> items = new ArrayList<>();

    SectionsGridAdapter(@NonNull OnTileClickListener onTileClickListener,
                        @NonNull AccountDataSource accountDataSource,
                        @NonNull ResourceProvider resourceProvider) {
        listener = onTileClickListener;
        this.accountDataSource = accountDataSource;
        this.resourceProvider = resourceProvider;
    }

    public void setSections(List<SectionUiModel> uiModels) {
        items.clear();

        for (SectionUiModel sectionUiModel : uiModels) {
            for (TileItemUiModel tile : sectionUiModel.getTiles()) {
                items.add(tile);
            }

            // Pad each section with empty cells so it fills complete rows of four
            int itemsInRow = 4 - (sectionUiModel.getTiles().size() % 4);
            // Worked example: 6 tiles give 6 % 4 = 2, so itemsInRow is 2 and two nulls bring the
            // section to 8 cells. Eight tiles, or an empty section, give 4 and get no padding.
            if (itemsInRow != 4) {
                for (int i = 0; i < itemsInRow; i++) {
                   items.add(null);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first tile with the same id, or -1 for a null argument or no match.
     * Padding cells are skipped, and the argument's id must be non-null because equals is called
     * on it.
     */
    int findPosition(final TileItemUiModel tile) {
        if (tile == null) {
            return -1;
        }

        for (TileItemUiModel item : items) {
            if (item != null && tile.getId().equals(item.getId())) {
                return items.indexOf(item);
            }
        }

        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so empty cells keep a tile's size and are only
        // hidden at bind time.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_radio, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? TYPE_TILE : TYPE_EMPTY;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_EMPTY: {
                // INVISIBLE keeps the padding cell's space in the row, and turning off
                // focusability lets D-pad navigation skip it.
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.itemView.setFocusable(false);
                break;
            }

            case TYPE_TILE: {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.itemView.setFocusable(true);

                TileItemUiModel tile = items.get(position);
                // locked is recomputed on every bind and can be true only for a logged-in user, so
                // a logged-out user never gets a padlock from this flag. selectTile reads it
                // later.
                tile.locked =
                        !accountDataSource.hasAccess(tile.getEntitlements()) &&
                        accountDataSource.isLoggedIn();
                viewHolder.itemView.setOnClickListener(view -> onTileClick(viewHolder, tile, view));
                viewHolder.itemView.setOnKeyListener((view, keyCode, event) -> onTileKey(view, keyCode, event));

                viewHolder.padlockIcon.setVisibility(tile.locked ? View.VISIBLE : View.GONE);

                // Selection is reapplied here because holders are recycled. The selected tile's
                // indicator becomes selectedLiveStatus, so a later selection stops the animation
                // on this view.
                boolean selected = selectedTile != null && tile.getId().equals(selectedTile.getId());
                if (selected) {
                    selectedLiveStatus = viewHolder.liveStatus;
                    viewHolder.liveStatus.setVisibility(View.VISIBLE);
                    viewHolder.liveStatus.setBackgroundResource(R.drawable.radio_playing_anim);
                    AnimationDrawable frameAnimation =
                            (AnimationDrawable) viewHolder.liveStatus.getBackground();
                    frameAnimation.setTint(viewHolder.liveStatus.getResources().getColor(R.color.colorAccent));
                    frameAnimation.start();
                } else {
                    viewHolder.liveStatus.setVisibility(View.GONE);
                }

                boolean freeTagsDisabled = viewHolder.rootV.getResources().getBoolean(R.bool.disable_free_tags);
                boolean isFree = Utils.isFree(tile.getEntitlements());
                // The free label needs a logged-out user, free tags not disabled by the resource,
                // and free entitlements. When it shows, the padlock is hidden as well.
                if (!accountDataSource.isLoggedIn() &&
                        !freeTagsDisabled &&
                        isFree) {
                    viewHolder.freeLabel.setText(resourceProvider.getString(R.string.free_text));
                    viewHolder.freeLabel.setVisibility(View.VISIBLE);
                    viewHolder.padlockIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.freeLabel.setVisibility(View.GONE);
                }

                viewHolder.placeholder.setText(tile.getTitle());
                // Glide loads into the recycled ImageView, which replaces any request still
                // pending for the previous tile.
                GlideApp.with(viewHolder.imageView.getContext())
                        .load(tile.getImageUrl())
                        .into(viewHolder.imageView);
                break;
            }
        }
    }

    /**
     * Delegates to the holder bound to this tile; the clicked view itself is not used.
     */
    private static void onTileClick(@NonNull final ViewHolder viewHolder,
                                    @NonNull final TileItemUiModel tile,
                                    @NonNull final View clickedTile) {
        viewHolder.selectTile(tile);
    }

    // The remote's play/pause key acts like a click on the tile
    private static boolean onTileKey(View view, int keyCode, KeyEvent event) {
        // Only the key-up event is consumed and turned into a click. Key-down returns false, so
        // one press gives one click, on release.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                view.performClick();

                return true;
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * isPlaying is false when the selected tile is clicked again to stop it. It is true for a new
     * selection and for a tile the user cannot access.
     */
    public interface OnTileClickListener {
        void onItemClicked(@NonNull final TileItemUiModel tile,
                           final boolean isPlaying,
                           @NonNull final ViewHolder holder);
    }

    /**
     * An inner class, so it can read and change the adapter's selection, listener, handler and
     * account data source.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        @BindView(com.welmeren.R.id.rootV)
        public View rootV;

        @BindView(com.welmeren.R.id.exploreIv)
        public ImageView imageView;

        @BindView(com.welmeren.R.id.radio_tile_padlock)
        public ImageView padlockIcon;

        @BindView(R.id.freeLabel)
        public TextView freeLabel;

        @BindView(com.welmeren.R.id.live_status)
        public ImageView liveStatus;

        @BindView(com.welmeren.R.id.radio_tile_placeholder)
        public TextView placeholder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // On focus, the cell rises to elevation 20 and, after 50 ms, grows to 1.2 by 1.12 with
            // an overshoot. On losing focus, it shrinks back to 1 and drops to elevation 0.
            rootV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        handler.removeCallbacksAndMessages(null);
                        itemView.setElevation(20);

                        ObjectAnimator anim =
                                ObjectAnimator
                                        .ofPropertyValuesHolder(
                                                v,
                                                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f),
                                                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.12f)
                                        )
                                        .setDuration(300);
                        anim.setInterpolator(new OvershootInterpolator());
                        // Auto-cancel stops any running animator on this view with the same
                        // properties, so quick focus changes do not leave a grow and a shrink
                        // fighting.
                        anim.setAutoCancel(true);
                        anim.setStartDelay(50);
                        anim.start();
                    } else {
                        ObjectAnimator anim =
                                ObjectAnimator
                                        .ofPropertyValuesHolder(
                                                v,
                                                PropertyValuesHolder.ofFloat("scaleX", 1f),
                                                PropertyValuesHolder.ofFloat("scaleY", 1f)
                                        )
                                        .setDuration(300);
                        anim.setAutoCancel(true);
                        anim.start();

                        itemView.setElevation(0);
                        // Leaving a cell also clears its selected state.
                        itemView.setSelected(false);
                    }
                }
            });
        }

        /**
         * There are three outcomes. Clicking the selected tile again reports isPlaying false,
         * hides this indicator and clears the selection. A locked or inaccessible tile only
         * reports isPlaying true and leaves the selection as it was. Any other tile becomes the
         * selection: the previous indicator is stopped, the animation starts on this cell, and
         * isPlaying true is reported. Tiles match by id, and a selection with a null id never
         * matches.
         */
        void selectTile(@NonNull final TileItemUiModel tile) {
            if (selectedTile != null &&
                    selectedTile.getId() != null &&
                    selectedTile.getId().equals(tile.getId())) {
                listener.onItemClicked(tile, false, this);
                hideLiveStatus(liveStatus);

                selectedTile = null;
            } else if (
                    tile.locked ||
                    !accountDataSource.hasAccess(tile.getEntitlements())
            ) {
                listener.onItemClicked(tile, true, this);
            } else {
                selectedTile = tile;

                if (selectedLiveStatus != null) {
                    hideLiveStatus(selectedLiveStatus);
                }

                selectedLiveStatus = liveStatus;
                liveStatus.setVisibility(View.VISIBLE);
                liveStatus.setBackgroundResource(R.drawable.radio_playing_anim);
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) liveStatus.getBackground();
                frameAnimation.setTint(liveStatus.getResources().getColor(R.color.colorAccent));
                frameAnimation.start();
                listener.onItemClicked(tile, true, this);
            }
        }

        private void hideLiveStatus(@NonNull final ImageView liveStatus) {
            // The cast expects the background to be the frame animation set when the indicator was
            // shown.
            liveStatus.setVisibility(View.GONE);

            if (liveStatus.getBackground() != null) {
                ((AnimationDrawable) liveStatus.getBackground()).stop();
            }
        }
    }
}
