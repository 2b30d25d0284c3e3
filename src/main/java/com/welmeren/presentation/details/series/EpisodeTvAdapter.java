/*
 * RecyclerView adapter for a TV list of episode rows, each drawn from a TileItemUiModel.
 * onBindViewHolder fills the title, duration, synopsis, guidance, resume bar, badges and language
 * tags. After the synopsis is laid out, it decides whether a "show more" dialog is offered. The
 * inner ViewHolder shares the adapter's item list, resource provider and key listener. It reports
 * D-pad left and centre presses to that listener and scales the row image when it gains or loses
 * focus.
 */
package com.welmeren.presentation.details.series;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Layout;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

class EpisodeTvAdapter extends RecyclerView.Adapter<EpisodeTvAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list reference as is, so getItemCount and the click
     * handlers read whatever that list currently holds.
     */
    private List<TileItemUiModel> items = new ArrayList<>();
    /**
     * Supplies strings, booleans, dimensions and a Context for formatting and styling labels.
     */
    private final ResourceProvider resourceProvider;
    /**
     * Receives D-pad events from every row's image group.
     */
    private final KeyPressedListener keyListener;

    public EpisodeTvAdapter(List<TileItemUiModel> items,
                     ResourceProvider resourceProvider,
                     KeyPressedListener keyListener) {
        this.items = items;
        this.resourceProvider = resourceProvider;
        this.keyListener = keyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View parentView = inflater.inflate(R.layout.episode_item, parent, false);
        return new ViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TileItemUiModel item = items.get(position);
        if(item == null) {
            return;
        }

        GlideApp.with(holder.itemView.getContext())
                .load(item.getImageUrl())
                .into(holder.episodeImage);

        // With episode number "3" and title "Pilot" the row shows "3. Pilot". An empty number
        // shows the bare title.
        if (item.getEpisodeNumber().isEmpty()) {
            holder.episodeTitle.setText(item.getTitle());
        } else {
            holder.episodeTitle.setText(item.getEpisodeNumber() + ". " + item.getTitle());
        }

        if (item.getDuration() != null) {
            holder.episodeDuration.setVisibility(View.VISIBLE);
            holder.episodeDuration.setText(Utils.formatDuration(item.getDuration().intValue(), resourceProvider));
        } else {
            //don't collapse the space
            holder.episodeDuration.setVisibility(View.INVISIBLE);
        }

        holder.episodeSynopsis.setText(item.getDescription());

        if (TextUtils.isEmpty(item.getGuidance())) {
            holder.episodeGuidance.setVisibility(View.GONE);
        } else {
            holder.episodeGuidance.setVisibility(View.VISIBLE);
            holder.episodeGuidance.setText(item.getGuidance());
        }

        // Both checks on duration keep the division below from failing on a null or zero duration.
        if (item.getPlayPosition() > 0L && item.getDuration() != null && item.getDuration() > 0L) {
            holder.resumePlayProgress.setVisibility(View.VISIBLE);
            // Percentage of the episode already played, with position and duration in the same
            // unit. For example, position 450 and duration 1800 give 450*100/1800 = 25. The
            // multiply comes first so integer division does not round small ratios down to 0.
            final long progress = item.getPlayPosition() * 100L / item.getDuration();
            holder.resumePlayProgress.setProgressWithAnim((int) progress);
        } else {
            holder.resumePlayProgress.setVisibility(View.GONE);
        }

        // Both badges are set on every bind, so a recycled holder never keeps the previous item's
        // state.
        holder.lockpadLabel.setVisibility(item.locked ? View.VISIBLE : View.GONE);

        holder.freeLabel.setVisibility(item.free ? View.VISIBLE : View.GONE);

        // Recycled holders still contain the tags of their last item, so the group is emptied
        // before any new tags are added.
        holder.languageLabelGroup.removeAllViews();
        // Tags are shown only when the resource flag does not disable them, the item has a
        // language string and the item is not a SERIES tile.
        if (!resourceProvider.getBoolean(R.bool.disable_language_tags_tv) &&
                !TextUtils.isEmpty(item.getLanguages()) && item.getType() != TileType.SERIES) {
            // A language string such as "EN;FR" becomes two separate label views, "EN" and "FR".
            for (String labelText : item.getLanguages().split(";")) {
                // The ContextThemeWrapper applies the free_label_half style to each generated
                // label.
                final TextView textView =
                        new TextView(new ContextThemeWrapper(holder.languageLabelGroup.getContext(),
                                R.style.free_label_half));
                int normalPadding =
                        resourceProvider.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_micro);
                int sidePadding =
                        resourceProvider.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_small);
                textView.setPadding(sidePadding, normalPadding, sidePadding, normalPadding);

                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // The right margin spaces neighbouring tags apart in the group.
                params.rightMargin = (int) textView.getContext().getResources().getDimension(R.dimen.tile_icon_margin);
                textView.setText(labelText);

                textView.setIncludeFontPadding(false);
                textView.setTextSize(12f);
                textView.setLayoutParams(params);
                holder.languageLabelGroup.addView(textView);
            }
        }

        // the synopsis layout is only known after it has been laid out
        holder.episodeSynopsis.post(() -> bindShowMoreClick(holder, item));
    }

    /**
     * Runs from a post() callback, so the synopsis TextView has a layout by then. It shows the
     * "show more" label and makes the row clickable only when the synopsis was cut off.
     */
    private void bindShowMoreClick(ViewHolder holder, TileItemUiModel item) {
        if (isTextEllipsized(holder.episodeSynopsis)) {
            holder.showMoreLabel.setVisibility(View.VISIBLE);
            holder.focusableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    showMoreDialog(view.getContext(), item);
                }
            });
        } else {
            holder.showMoreLabel.setVisibility(View.GONE);
            // The listener is cleared explicitly because a recycled holder may still carry one
            // from an earlier, truncated item.
            holder.focusableView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Opens a dialog with the episode's full description, title and formatted duration, built from
     * the live_channel_more_description layout.
     */
    private void showMoreDialog(final Context context, TileItemUiModel episode) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.ShowMoreDialog)
                .setView(R.layout.live_channel_more_description)
                .setOnKeyListener((dialog1, keyCode, event) -> onDialogKey(dialog1, keyCode, event))
                .create();
        // The views are looked up only after show(), because the dialog's content view is
        // installed when it is shown.
        dialog.show();

        TextView moreDescription =
                dialog.findViewById(com.welmeren.R.id.live_channel_more_description);
        moreDescription.setText(Utils.formatText(episode.getDescription()));

        TextView moreTitle = dialog.findViewById(com.welmeren.R.id.live_channel_more_title);
        moreTitle.setText(episode.getTitle());

        TextView moreAge =
                dialog.findViewById(com.welmeren.R.id.live_channel_more_duration);
        // When the duration is null, the duration TextView keeps whatever text the layout gives
        // it.
        if (episode.getDuration() != null) {
            moreAge.setText(Utils.formatText(Utils.formatDuration(episode.getDuration().intValue(), resourceProvider)));
        }
    }

    /**
     * Any key release closes the dialog. Returning false leaves the event unconsumed, so normal
     * key handling still runs.
     */
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * Returns false when the TextView has no layout yet or no lines. Otherwise it reports whether
     * the last line has ellipsized characters, which is where a line-limited TextView truncates.
     */
    private boolean isTextEllipsized(TextView textView) {
        boolean isEllipsized = false;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    isEllipsized = true;
                }
            }
        }
        return isEllipsized;
    }

    public interface KeyPressedListener {
        void onLeftPressed();

        void onItemSelected(TileItemUiModel item);
    }

    /**
     * Non-static inner class, so it can read the adapter's items, resourceProvider and keyListener
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.welmeren.R.id.episode_image)
        ImageView episodeImage;

        @BindView(com.welmeren.R.id.episode_image_group)
        ViewGroup episodeImageGroup;

        @BindView(com.welmeren.R.id.episode_title)
        TextView episodeTitle;

        @BindView(com.welmeren.R.id.episode_duration)
        TextView episodeDuration;

        @BindView(com.welmeren.R.id.episode_synopsis)
        TextView episodeSynopsis;

        @BindView(com.welmeren.R.id.guidance_tv)
        TextView episodeGuidance;

        @BindView(com.welmeren.R.id.resume_progress_bar)
        AnimateHorizontalProgressBar resumePlayProgress;

        @BindView(com.welmeren.R.id.free_label_icon)
        TextView freeLabel;

        @BindView(com.welmeren.R.id.lockpad_label)
        ImageView lockpadLabel;

        @BindView(com.welmeren.R.id.language_label_group)
        ViewGroup languageLabelGroup;

        @BindView(com.welmeren.R.id.showMoreLabel)
        TextView showMoreLabel;

        @BindView(com.welmeren.R.id.focusable_view)
        View focusableView;

        @BindView(com.welmeren.R.id.flash_animation)
        View flashAnimation;

        ViewHolder(View parent) {
            super(parent);
            // Binds the @BindView fields before the setup below uses them.
            ButterKnife.bind(this, parent);

            freeLabel.setText(resourceProvider.getString(R.string.free_text));
            showMoreLabel.setText(resourceProvider.getString(R.string.show_more_label));

            episodeImageGroup.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Left is reported on key down. Centre selection is reported on key up.
                    // Returning false lets the system still move focus or perform its default
                    // action.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        keyListener.onLeftPressed();
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        final int position = getAdapterPosition();
                        // NO_POSITION occurs while the holder is being removed or before layout is
                        // done. In that case items.get would use -1, so the selection is skipped.
                        if (position != RecyclerView.NO_POSITION) {
                            keyListener.onItemSelected(items.get(position));
                        }
                    }
                    return false;
                }
            });

            episodeImageGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Raising the row's elevation makes the scaled-up image draw above its
                        // neighbours.
                        parent.setElevation(20.0f);
                        ObjectAnimator scaleAnimator =
                                ObjectAnimator.ofPropertyValuesHolder(
                                        view,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.03f),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.03f)
                                ).setDuration(300L);
                        scaleAnimator.setInterpolator(new OvershootInterpolator());
                        // Auto-cancel stops any running animator on the same target and
                        // properties, so rapid focus changes do not leave two scale animations
                        // competing.
                        scaleAnimator.setAutoCancel(true);
                        scaleAnimator.setStartDelay(50L);
                        scaleAnimator.start();
                    } else {
                        // With only an end value given, the animation starts from the current
                        // scale, so a partly finished grow animation shrinks back smoothly to 1.0.
                        final ObjectAnimator scaleAnimator =
                                ObjectAnimator.ofPropertyValuesHolder(
                                        view,
                                        PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                                        PropertyValuesHolder.ofFloat("scaleY", 1.0f)
                                ).setDuration(300L);
                        scaleAnimator.setInterpolator(new OvershootInterpolator());
                        scaleAnimator.setAutoCancel(true);
                        scaleAnimator.start();
                        parent.setElevation(0);
                        parent.setSelected(false);
                    }
                }
            });
        }

        /**
         * Shows the flash overlay and fades its alpha from 0.3 to 0 over 1500 ms. The view stays
         * VISIBLE at alpha 0 afterwards.
         */
        void playFlashAnimation() {
            flashAnimation.setVisibility(View.VISIBLE);
            final ObjectAnimator fade =
                    ObjectAnimator.ofFloat(flashAnimation, "alpha", 0.3f, 0f);
            fade.setDuration(1500);
            fade.start();
        }
    }
}
