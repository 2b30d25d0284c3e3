/*
 * Fills CardViewInfo's public view fields by looking each id up in a source view, and empties them
 * again on unbind. Each lookup is required: a missing view, or one of another type, makes
 * ButterKnife throw an error that names the field from the description string. Four ids (liveIcon,
 * progressBar, tv_title_live, tv_subtitle_live) come from com.realstories.android.R and the rest
 * from com.welmeren.R, matching the annotations on the target. An instance binds in its
 * constructor and can be unbound once.
 */
package com.welmeren.presentation.cards.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;
import com.welmeren.common.presentation.series.EpisodeCountBadgeView;

public class CardViewInfo_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fields; null marks an instance that has already been unbound.
   */
  private CardViewInfo target;

  public CardViewInfo_ViewBinding(CardViewInfo target, View source) {
    this.target = target;

    // Assignments follow the field order in CardViewInfo; each lookup is independent, so their
    // order has no effect.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.tvFreeTag = Utils.findRequiredViewAsType(source, R.id.tv_free_tag, "field 'tvFreeTag'", AppCompatTextView.class);
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    target.ivLockpad = Utils.findRequiredViewAsType(source, R.id.iv_lockpad, "field 'ivLockpad'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivChannelLogo = Utils.findRequiredViewAsType(source, R.id.iv_icon_channel, "field 'ivChannelLogo'", ImageView.class);
    // containerInfo and overlay are plain View fields, so they use the untyped lookup with no
    // class check.
    target.containerInfo = Utils.findRequiredView(source, R.id.container_info, "field 'containerInfo'");
    target.liveIcon = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.liveIcon, "field 'liveIcon'", AppCompatTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.episodeCountBadgeView = Utils.findRequiredViewAsType(source, R.id.episodeCountBadge, "field 'episodeCountBadgeView'", EpisodeCountBadgeView.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", ImageView.class);
    target.languageLabelContainer = Utils.findRequiredViewAsType(source, R.id.language_label_container, "field 'languageLabelContainer'", LinearLayout.class);
    target.tvEpisode = Utils.findRequiredViewAsType(source, R.id.tv_episode, "field 'tvEpisode'", AppCompatTextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.tv_title_live, "field 'tvLive'", AppCompatTextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.tv_subtitle_live, "field 'tvSubtitle'", AppCompatTextView.class);
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.tvContentNotAvailable = Utils.findRequiredViewAsType(source, R.id.content_not_available_tv, "field 'tvContentNotAvailable'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CardViewInfo target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this instance no longer holds the
    // card.
    this.target = null;

    // From here on the card's fields are null, and its show/hide and setter methods would throw
    // NullPointerException if called.
    target.ivMain = null;
    target.tvFreeTag = null;
    target.ivAudio = null;
    target.ivLockpad = null;
    target.ivPlay = null;
    target.ivChannelLogo = null;
    target.containerInfo = null;
    target.liveIcon = null;
    target.progressBar = null;
    target.episodeCountBadgeView = null;
    target.liveStatus = null;
    target.languageLabelContainer = null;
    target.tvEpisode = null;
    target.tvLive = null;
    target.tvSubtitle = null;
    target.overlay = null;
    target.tvContentNotAvailable = null;
  }
}
