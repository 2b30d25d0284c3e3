/*
 * Builds a card from the card_info layout, binds its views through ButterKnife, and styles it by
 * focus. Attach, selection and focus all go through applyFocusState, which sets the info
 * container's colour and opacity. When the view's tag is a channel SectionUiModel with two or more
 * tiles, focus also grows or shrinks the container by an extra height taken from a dimension and
 * retints the progress bar. expandedHeight remembers the last target so that repeated events do
 * not animate again. Callers fill content through setProgressBar, setLanguageLabels and the
 * show/hide pairs, which rely on the bindings made in the constructor.
 */
package com.welmeren.presentation.cards.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.leanback.widget.BaseCardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.LinkType;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.series.EpisodeCountBadgeView;
import com.welmeren.utils.TVUtils;

public class CardViewInfo extends BaseCardView {

    @BindView(com.welmeren.R.id.iv_main)
    public ImageView ivMain;

    @BindView(com.welmeren.R.id.tv_free_tag)
    public AppCompatTextView tvFreeTag;

    @BindView(com.welmeren.R.id.iv_audio)
    public ImageView ivAudio;

    @BindView(com.welmeren.R.id.iv_lockpad)
    public ImageView ivLockpad;

    @BindView(com.welmeren.R.id.iv_play)
    public ImageView ivPlay;

    @BindView(com.welmeren.R.id.iv_icon_channel)
    public ImageView ivChannelLogo;

    @BindView(com.welmeren.R.id.container_info)
    public View containerInfo;

    @BindView(R.id.liveIcon)
    public AppCompatTextView liveIcon;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.welmeren.R.id.episodeCountBadge)
    public EpisodeCountBadgeView episodeCountBadgeView;

    @BindView(com.welmeren.R.id.live_status)
    public ImageView liveStatus;

    @BindView(com.welmeren.R.id.language_label_container)
    public LinearLayout languageLabelContainer;

    @BindView(com.welmeren.R.id.tv_episode)
    public AppCompatTextView tvEpisode;

    @BindView(R.id.tv_title_live)
    public AppCompatTextView tvLive;

    @BindView(R.id.tv_subtitle_live)
    public AppCompatTextView tvSubtitle;

    @BindView(com.welmeren.R.id.overlay)
    public View overlay;

    @BindView(com.welmeren.R.id.content_not_available_tv)
    public AppCompatTextView tvContentNotAvailable;

    /**
     * Last target extra height: 0 when collapsed, card_now_next_extra_expand_height when expanded.
     */
    public int expandedHeight;
    /**
     * Base height handed to every height animation, read once in the constructor.
     */
    final int collapseHeight;

    public CardViewInfo(Context context) {
        super(context);

        collapseHeight = getContext().getResources().getDimensionPixelSize(R.dimen.card_now_next_collapse_height);

        // Inflates card_info as children of this card; ButterKnife.bind looks the bound ids up
        // among those children, so it must come after.
        LayoutInflater.from(getContext()).inflate(R.layout.card_info, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyFocusState(containerInfo, false);
    }

    /**
     * Selection uses the same styling as focus, but without the expand animation or the progress
     * tint.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyFocusState(containerInfo, selected);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        applyFocusState(containerInfo, gainFocus);

        // A tag that is null or anything other than a SectionUiModel skips both the expand and the
        // tint.
        if (getTag() instanceof SectionUiModel && isMultiChannelSection((SectionUiModel) getTag())) {
            animateExpand(containerInfo, gainFocus);
            Drawable progressDrawable =
                    ((ProgressBar) containerInfo.findViewById(R.id.progressBar)).getProgressDrawable();
            // Focused cards tint the progress bar white against the selected background; unfocused
            // ones use the accent colour.
            int colorId = gainFocus ? androidx.leanback.R.color.lb_tv_white : R.color.colorAccent;
            DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(getContext(), colorId));
        }
    }

    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
    }

    private void applyFocusState(View container, boolean gainFocus) {
        container.setBackgroundColor(getCardColor(gainFocus));
        // The view alpha of 0.8 stacks on the colour's own alpha from getCardColor, so an
        // unfocused container is more see-through than either one alone.
        container.setAlpha(gainFocus ? 1.0f : 0.8f);
    }

    private void animateExpand(View v, boolean gainFocus) {
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.card_now_next_extra_expand_height);
        int newExpandedHeight = gainFocus ? maxHeight : 0;

        // Guards against repeated events: with an extra height of 60, gaining focus from 0
        // animates 0→60 and stores 60; a second gain sees 60 equal to 60 and does nothing; losing
        // focus animates 60→0.
        if (newExpandedHeight != expandedHeight) {
            expandedHeight = newExpandedHeight;

            int start = gainFocus ? 0 : maxHeight;
            int end = newExpandedHeight;

            // post defers the animation to a later pass of the UI thread's message queue, after
            // the current focus callback returns.
            post(() -> runHeightAnimation(v, start, end));
        }
    }

    private void runHeightAnimation(View v, int start, int end) {
        // Passes collapseHeight, the start and end extra heights and a 300 ms duration to
        // TVUtils.animateHeight, then starts what it returns.
        TVUtils.animateHeight(
                v,
                collapseHeight,
                start,
                end,
                300L).start();
    }

    // A channel section with at least two entries shows the expandable now/next area.
    public boolean isMultiChannelSection(SectionUiModel section) {
        // getTiles() must not return null, since its size is read directly.
        return (LinkType.CHANNEL == section.getLinkType() && section.getTiles().size() >= 2);
    }

    private int getCardColor(boolean isSelected) {
        int colorResId = isSelected ? R.color.card_color_selected : R.color.card_color;
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(colorResId));

        // setAlpha(200) scales an opaque card_color down to alpha 200 of 255; the selected colour
        // keeps its own alpha.
        if (!isSelected) {
            colorDrawable.setAlpha(200);
        }

        return colorDrawable.getColor();
    }

    public void setLanguageLabels(TileItemUiModel tileItemUiModel) {
        // Clearing first keeps labels from piling up when the same card is bound again, and leaves
        // the row empty when an early return follows.
        languageLabelContainer.removeAllViews();
        if (getResources().getBoolean(R.bool.disable_language_tags_tv)
                || TextUtils.isEmpty(tileItemUiModel.getLanguages())
                || tileItemUiModel.getType() == TileType.SERIES) {
            return;
        }

        // Splits on ';': "en;fr" adds "en" and then inserts "fr" at index 0, so the row reads fr,
        // en, the reverse of the input. An empty piece between two semicolons still becomes an
        // empty label, while trailing empty pieces are dropped by String.split.
        for (String s : tileItemUiModel.getLanguages().split(";")) {
            AppCompatTextView textView = new AppCompatTextView(
                    new ContextThemeWrapper(languageLabelContainer.getContext(), R.style.free_label_half));
            // These padding values are raw pixels, not dp.
            textView.setPadding(8, 0, 8, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Margin in pixels from tile_icon_margin, truncated to int.
            layoutParams.rightMargin = (int) textView.getContext().getResources().getDimension(R.dimen.tile_icon_margin);

            textView.setText(s);
            textView.setLayoutParams(layoutParams);

            languageLabelContainer.addView(textView, 0);
        }
    }

    /**
     * The show/hide pairs toggle between VISIBLE and GONE, so hidden views take no layout space;
     * they use the fields bound in the constructor.
     */
    public void showLiveIcon() {
        liveIcon.setVisibility(VISIBLE);
    }

    public void hideLiveIcon() {
        liveIcon.setVisibility(GONE);
    }

    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    public void showChannelLogo() {
        ivChannelLogo.setVisibility(VISIBLE);
    }

    public void hideChannelLogo() {
        ivChannelLogo.setVisibility(GONE);
    }

    public void showOverlay() {
        overlay.setVisibility(VISIBLE);
    }

    public void hideOverlay() {
        overlay.setVisibility(GONE);
    }

    public void showContentNotAvailable() {
        tvContentNotAvailable.setVisibility(VISIBLE);
    }

    public void hideContentNotAvailable() {
        tvContentNotAvailable.setVisibility(GONE);
    }
}
