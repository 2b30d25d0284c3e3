/*
 * Lays out info cards on CardViewInfo views for three models. A section becomes a now/next channel
 * card. A tile gets tags, live progress, a lock, and episode and time lines. A resume item gets a
 * play icon and watch progress. Labels and feature flags are read once in the constructor and
 * reused on every bind. Each branch may set a collapse height, and the root card height ends as
 * the default image height plus that amount. An optional RadioTileHandler marks the currently
 * playing tile with an animated status.
 */
package com.welmeren.presentation.cards.presenters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.datetime.DateUtils;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.views.CardViewInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import timber.log.Timber;

public class CardPresenterInfo extends BaseCardPresenter {
    /**
     * When false, tile cards hide their info container and resume cards hide the title line.
     */
    private final boolean showEpisodeTitles;
    /**
     * Set only by the three-argument constructor; when it is null, the live-status view is left
     * untouched.
     */
    private RadioTileHandler radioTileHandler;
    private String freeText;
    /**
     * Format string that receives the duration in minutes.
     */
    private String durationLabel;
    private String liveText;
    /**
     * Format string that receives the season and episode numbers, in that order.
     */
    private String episodeLabel;
    /**
     * Gates the episode line: when false, no season or episode text is shown at all.
     */
    private final boolean episodeNumberEnabled;
    private ResourceProvider resourceProvider;


    public CardPresenterInfo(Context context, ResourceProvider resourceProvider) {
        this(context, R.style.CardTheme_Info, resourceProvider);
    }

    /**
     * Strings and flags are resolved once here and reused by every bindCard call.
     */
    public CardPresenterInfo(Context context, int theme, ResourceProvider resourceProvider) {
        super(context, theme);
        showEpisodeTitles = context.getResources().getBoolean(R.bool.show_episode_titles);
        episodeNumberEnabled = context.getResources().getBoolean(R.bool.is_episode_number_enabled);
        this.resourceProvider = resourceProvider;
        freeText = resourceProvider.getString(R.string.free_text);
        liveText = resourceProvider.getString(R.string.label_live_text);
        episodeLabel = resourceProvider.getString(R.string.episode_label_2);
        durationLabel = resourceProvider.getString(R.string.duration_min);
    }

    public CardPresenterInfo(Context context, ResourceProvider resourceProvider, RadioTileHandler radioTileHandler) {
        this(context, resourceProvider);
        this.radioTileHandler = radioTileHandler;
    }

    @Override
    protected BaseCardView createCardView() {
        return new CardViewInfo(getContext());
    }

    @Override
    public void bindCard(Card card, BaseCardView cardView) {
        CardViewInfo viewInfo = (CardViewInfo) cardView;
        // These resets run on every bind because views are recycled; ivPlay is shown again only
        // for resume items.
        viewInfo.tvFreeTag.setText(freeText);
        viewInfo.liveIcon.setText(liveText);
        viewInfo.ivPlay.setVisibility(View.GONE);

        //reference views
        AppCompatTextView tvLive = viewInfo.tvLive;
        AppCompatTextView tvEpisode = viewInfo.tvEpisode;
        AppCompatTextView tvSubtitle = viewInfo.tvSubtitle;
        ImageView ivChannelLogo = viewInfo.ivChannelLogo;

        ImageView ivMain = viewInfo.ivMain;
        // The base method writes the title into tvLive and loads the main image into ivMain, so
        // tvLive acts as the title line below.
        bindCardContent(card, cardView, ivMain, tvLive);

        cardView.setOnKeyListener((view, keyCode, keyEvent) -> {
            return performClickOnKey(view, keyCode, keyEvent);
        });

        // Stays 0 unless a multi-channel section, a tile whose info container is visible, or a
        // resume item sets it.
        int collapseHeight = 0;
        Object object = card.getModel();
        if (object instanceof SectionUiModel) {
            Timber.d("Binding a section ui item");
            viewInfo.tvFreeTag.setVisibility(View.GONE);
            viewInfo.ivAudio.setVisibility(View.GONE);
            //set collapsed height
            SectionUiModel sectionUiModel = (SectionUiModel) object;
            List<TileItemUiModel> tileItems = sectionUiModel.getTiles();
            // Only a multi-channel section with at least one tile gets the progress bar and the
            // now/next layout; any other section keeps a collapse height of 0.
            if (viewInfo.isMultiChannelSection(sectionUiModel) && !tileItems.isEmpty()) {
                ProgressBar progressBar = cardView.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
                DrawableCompat.setTint(
                        progressBar.getProgressDrawable(),
                        ContextCompat.getColor(getContext(), R.color.colorAccent));
                collapseHeight = getContext().getResources().getDimensionPixelSize(R.dimen.card_now_next_collapse_height);
                tvLive.setLines(1);
                bindProgrammes(cardView, sectionUiModel.getTiles());
            }
        } else if (object instanceof TileItemUiModel) {
            TileItemUiModel tileItem = (TileItemUiModel) object;

            if (radioTileHandler != null) {
                TileItemUiModel current = radioTileHandler.getCurrentTile();

                // Compared by reference, so only the exact tile instance the handler returns is
                // marked as playing; an equal copy is not.
                if (current != null && tileItem == current) {
                    View layout = viewInfo.liveStatus;
                    layout.setVisibility(View.VISIBLE);
                    // The animation drawable is set, tinted with the accent colour and started
                    // each time the playing tile is bound.
                    layout.setBackgroundResource(R.drawable.radio_playing_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) layout.getBackground();
                    animationDrawable.setTint(layout.getResources().getColor(R.color.colorAccent));
                    animationDrawable.start();
                } else {
                    viewInfo.liveStatus.setVisibility(View.GONE);
                    // A recycled view may still hold the animation from an earlier playing tile,
                    // so the animation is stopped as well as hidden.
                    if (viewInfo.liveStatus.getBackground() != null) {
                        // Stop animation
                        ((AnimationDrawable) viewInfo.liveStatus.getBackground()).stop();
                    }
                }
            }

            //Toggle episode display
            if (!showEpisodeTitles || (tileItem.getShowInfo() != null)
                    && !tileItem.getShowInfo()) {
                // Hidden when the flag is off or showInfo is explicitly false; a null showInfo
                // counts as show.
                viewInfo.containerInfo.setVisibility(View.GONE);
            } else {
                viewInfo.containerInfo.setVisibility(View.VISIBLE);
            }

            viewInfo.setLanguageLabels(tileItem);
            // Both lines start hidden on each bind, and only the later branches that need them
            // make them visible again.
            tvEpisode.setVisibility(View.GONE);
            tvSubtitle.setVisibility(View.GONE);
            if (tileItem.getEpisodeNumber() != null && !tileItem.getEpisodeNumber().isEmpty()) {
                // With both flags set, the episode label replaces the title line; with only
                // episodeNumberEnabled, it goes in the subtitle. Either way the container is
                // forced visible, overriding the showInfo check above.
                if (episodeNumberEnabled && tileItem.replaceTitleWithEpisode) {
                    viewInfo.containerInfo.setVisibility(View.VISIBLE);
                    tvLive.setVisibility(View.GONE);
                    tvEpisode.setVisibility(View.VISIBLE);
                    // For example, season 2 and episode 5 are passed to episodeLabel in that
                    // order.
                    tvEpisode.setText(String.format(episodeLabel, tileItem.getSeasonNumber(),
                            tileItem.getEpisodeNumber()));
                } else if (episodeNumberEnabled) {
                    viewInfo.containerInfo.setVisibility(View.VISIBLE);
                    tvSubtitle.setVisibility(View.VISIBLE);
                    tvSubtitle.setText(String.format(episodeLabel, tileItem.getSeasonNumber(),
                            tileItem.getEpisodeNumber()));
                }
            }

            Timber.d("Binding a tile ui item with title \"%s\"", tileItem.getTitle());

            // An empty logo url hides the logo area.
            if (tileItem.getChannelLogoUrl().isEmpty()) {
                viewInfo.hideChannelLogo();
            } else {
                viewInfo.showChannelLogo();

                // RoundedCorners(10) rounds the logo with a 10-pixel corner radius.
                GlideApp
                        .with(getContext())
                        .load(tileItem.getChannelLogoUrl())
                        .apply(new RequestOptions()
                                .transform(new RoundedCorners(10)))
                        .into(ivChannelLogo);
            }

            // A tile counts as live either by its LIVE type or by its isLiveEvent flag.
            if (tileItem.getType().equals(TileType.LIVE) || tileItem.isLiveEvent) {
                tvLive.setLines(1);
                tvSubtitle.setText(DateUtils.formatLiveTime(tileItem.getStartTime(), tileItem.getEndTime()));

                // The same disable_live_tags_tv flag controls both the progress bar here and the
                // live icon below.
                if (getContext().getResources().getBoolean(R.bool.disable_live_tags_tv))  {
                    viewInfo.hideProgressBar();
                } else {
                    viewInfo.showProgressBar();
                }

                if (getContext().getResources().getBoolean(R.bool.disable_live_tags_tv)) {
                    viewInfo.hideLiveIcon();
                } else {
                    viewInfo.showLiveIcon();
                }


                // Unavailable live tiles get the overlay and the not-available message; available
                // ones have both cleared, undoing any state a recycled view carried.
                if (tileItem.isUnavailable()) {
                    viewInfo.showOverlay();
                    viewInfo.showContentNotAvailable();
                } else {
                    viewInfo.hideOverlay();
                    viewInfo.hideContentNotAvailable();
                }

                // With either time missing the bar is set to 0; otherwise Utils.getProgress
                // computes the position, scaled to the bar's own maximum.
                if (tileItem.getStartTime() == null || tileItem.getEndTime() == null) {
                    viewInfo.setProgressBar(0);
                } else {
                    viewInfo.setProgressBar(
                            Utils.getProgress(tileItem.getStartTime(), tileItem.getEndTime(), viewInfo.progressBar.getMax())
                    );
                }
            } else {
                // Non-live tiles hide both live indicators.
                viewInfo.hideProgressBar();
                viewInfo.hideLiveIcon();
            }

            boolean showAudio = tileItem.getType().equals(TileType.AUDIO);
            // The free tag shows only when free tags are not disabled, hasAccess is false for the
            // tile's entitlements and the tile is free; a free tile the user already has access to
            // shows no tag.
            boolean showFree = !getContext().getResources().getBoolean(R.bool.disable_free_tags) && !accountDataSource.hasAccess(tileItem.getEntitlements()) && tileItem.isFree();
            viewInfo.tvFreeTag.setVisibility(showFree ? View.VISIBLE : View.GONE);
            viewInfo.ivAudio.setVisibility(showAudio ? View.VISIBLE : View.GONE);

            // A null user id marks an anonymous user. The lock appears only for signed-in users
            // whose tile has non-null entitlements for which hasAccess is false; anonymous users
            // and tiles with null entitlements get no lock.
            boolean isAnonymous = accountDataSource.getAccount().getUserId() == null;
            if (!isAnonymous && tileItem.getEntitlements() != null) {
                boolean isPremium = accountDataSource.hasAccess(tileItem.getEntitlements());
                boolean showLock = !isPremium;
                viewInfo.ivLockpad.setVisibility(showLock ? View.VISIBLE : View.GONE);
            } else {
                viewInfo.ivLockpad.setVisibility(View.GONE);
            }

            // The cast requires tv_title_next to sit in a ConstraintLayout; its top margin is
            // reset to the progress height on every tile bind.
            ConstraintLayout.LayoutParams nextTextParams = (ConstraintLayout.LayoutParams)cardView.findViewById(com.welmeren.R.id.tv_title_next).getLayoutParams();
            nextTextParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_progress_height);

            // The collapse height applies only when the container ended up visible after the
            // checks above, and it is also written to the container's own height.
            if (viewInfo.containerInfo.getVisibility() == View.VISIBLE) {
                // set height
                collapseHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.card_collapse_height);
                viewInfo.containerInfo.getLayoutParams().height = collapseHeight;
            }

            // EPG cards overwrite the subtitle with a start-end range such as 20:00 - 21:30,
            // replacing any live time set earlier; this step runs after the live block, so it
            // wins.
            if (card.getInfoType() != null && card.getInfoType().equals(Card.InfoType.INFO_EPG)) {
                DateTime start = tileItem.getStartTime();
                DateTime finish = tileItem.getEndTime();
                if (start != null && finish != null) {
                    String displayTime = formatTimeRange(start, finish);

                    tvLive.setLines(1);
                    Timber.d("Setting display time to \"%s\"", displayTime);
                    tvSubtitle.setText(displayTime);
                } else {
                    Timber.d("Tried setting start / end time with null values");
                }
            } else {
                if (tileItem.getType().equals(TileType.REPLAY)) {
                    if (tileItem.getAiredDate() != null) {
                        AppCompatTextView tvDuration = cardView.findViewById(com.welmeren.R.id.subtitle_duration);
                        tvSubtitle.setTypeface(Typeface.DEFAULT);
                        tvDuration.setTypeface(Typeface.DEFAULT);
                        tvSubtitle.setVisibility(View.VISIBLE);
                        bindAiredTime(tvLive, tvSubtitle, tileItem);
                        // Duration is in seconds and shown in whole minutes: 5400 seconds becomes
                        // 90, and 90 seconds becomes 1. A null or 0 duration hides it.
                        Long duration = tileItem.getDuration();
                        if (duration != null && duration > 0) {
                            setDurationText(tvDuration, TimeUnit.SECONDS.toMinutes(duration));
                        } else {
                            // INVISIBLE rather than GONE keeps the duration's space in the layout.
                            tvDuration.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (tileItem.getType() == TileType.SERIES) {
                    // Series tiles show the episode count badge only when the count text is
                    // non-null and non-empty.
                    if (!TextUtils.isEmpty(tileItem.getEpisodeCount())) {
                        viewInfo.episodeCountBadgeView.setEpisodeCount(tileItem.getEpisodeCount());
                        viewInfo.episodeCountBadgeView.setVisibility(View.VISIBLE);
                    } else {
                        viewInfo.episodeCountBadgeView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (object instanceof ResumePlayUiModel) {
            ResumePlayUiModel resumePlayItem = (ResumePlayUiModel) object;
            viewInfo.showProgressBar();
            // A null or non-positive duration shows 0 progress, which also avoids dividing by
            // zero.
            if (resumePlayItem.getDuration() == null || resumePlayItem.getDuration() <= 0) {
                viewInfo.setProgressBar(0);
            } else {
                long position = resumePlayItem.getPlayPosition();
                // Position is multiplied by 100 as a long before dividing, giving a percentage:
                // position 1800 of duration 3600 gives 50. Dividing first would truncate that to
                // 0.
                viewInfo.setProgressBar((int) (position * 100L / resumePlayItem.getDuration()));
            }
            //Toggle episode display
            viewInfo.containerInfo.setVisibility(View.VISIBLE);
            // The container is always shown for resume items; only the title line depends on
            // showEpisodeTitles.
            if (!showEpisodeTitles) {
                viewInfo.tvLive.setVisibility(View.GONE);
            }

            // No duration gives an empty runtime; otherwise the duration is narrowed to int before
            // formatting.
            String runtime = resumePlayItem.getDuration() == null ? ""
                    : Utils.formatDuration(resumePlayItem.getDuration().intValue(), resourceProvider);
            viewInfo.tvSubtitle.setText(runtime);

            // set height
            collapseHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.card_collapse_height);
            viewInfo.containerInfo.getLayoutParams().height = collapseHeight;
            viewInfo.ivPlay.setVisibility(View.VISIBLE);
            // Hide unused views
            viewInfo.tvFreeTag.setVisibility(View.GONE);
            viewInfo.ivAudio.setVisibility(View.GONE);
            viewInfo.ivLockpad.setVisibility(View.GONE);
        } else {
            // Any other model leaves collapseHeight at 0, so the card keeps the default height.
            Timber.d("Unhandled card submitted for binding");
        }

        //Update child
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.findViewById(com.welmeren.R.id.root_card_info).getLayoutParams();
        int defaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen.default_image_card_height);
        // For example, a default height of 200 px with a collapse height of 60 px gives a root
        // height of 260 px.
        params.height = defaultHeight + collapseHeight;
    }

    /**
     * Consumes only the release of the media play/pause key, turning it into a click; every other
     * event returns false and is handled normally.
     */
    private static boolean performClickOnKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            view.performClick();
            return true;
        }

        return false;
    }

    /**
     * The title line is kept to one line, and the aired date, formatted with the
     * aired_time_format_2 pattern, goes into the subtitle.
     */
    private void bindAiredTime(AppCompatTextView headTime, AppCompatTextView time, TileItemUiModel tileItem) {
        headTime.setLines(1);
        String display = Utils.formatDate(tileItem.getAiredDate(), getContext().getResources().getString(R.string.aired_time_format_2));
        Timber.d("Setting display date to \"%s\"", display);
        time.setText(display);
    }

    private void setDurationText(AppCompatTextView view, long minutes) {
        view.setVisibility(View.VISIBLE);
        view.setText(String.format(durationLabel, minutes));
        // Sizing the icon needs the measured text height, which is only known after layout; the
        // listener removes itself, so it runs once per call.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Scale the clock icon to 70% of the text height
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_access_time_white_24dp);
                if (drawable != null) {
                    // Width keeps the icon's aspect ratio at 70% of the text height: a 24x24 icon
                    // beside 40 px text gets bounds of 28x28.
                    int bounds = (int) (drawable.getIntrinsicWidth() * 0.7f * view.getMeasuredHeight() / drawable.getIntrinsicHeight());
                    drawable.setBounds(0, 0, bounds, (int) (0.7f * view.getMeasuredHeight()));
                    // setCompoundDrawables uses the bounds just set, unlike the intrinsic-bounds
                    // variant.
                    view.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
    }

    /**
     * Tile 0 is the current programme and tile 1, if present, the next one; when tile 0 lacks a
     * start or end time, neither the time range nor the next title is written.
     */
    private void bindProgrammes(BaseCardView cardView, List<TileItemUiModel> items) {
        if (items.isEmpty()) {
            Timber.d("Trying to set programmes on empty tiles");
            return;
        }

        TileItemUiModel now = items.get(0);

        DateTime start = now.getStartTime();
        DateTime finish = now.getEndTime();
        if (start == null || finish == null) {
            Timber.d("Tried setting start / end time with null values");
        } else {
            String displayTime = formatTimeRange(start, finish);

            Timber.d("Setting Programme display time \"%s\"", displayTime);
            AppCompatTextView upTime = cardView.findViewById(R.id.tv_subtitle_live);
            upTime.setText(displayTime);
            if (items.size() > 1) {
                String subtitle = items.get(1).getTitle();
                Timber.d("Setting next tile subtitle");
                AppCompatTextView nextSubtitle = cardView.findViewById(com.welmeren.R.id.tv_subtitle_next);
                nextSubtitle.setText(subtitle);
            }
        }
    }

    /**
     * Formats both times as 24-hour HH:mm in each DateTime's own zone, for example 19:00 - 20:30.
     */
    private static String formatTimeRange(DateTime start, DateTime finish) {
        return String.format("%s - %s", start.toString("HH:mm"), finish.toString("HH:mm"));
    }

    /**
     * Supplies the tile that is currently playing; bindCard compares it by reference.
     */
    public interface RadioTileHandler {
        TileItemUiModel getCurrentTile();
    }
}
