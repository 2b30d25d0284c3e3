/*
 * ButterKnife-style binder that fills the view fields of an episode row holder from an inflated
 * row and later clears them. The constructor looks up each id inside the given row view and
 * assigns the cast result to the matching holder field. unbind() nulls the same fields and can run
 * only once per binding.
 */
package com.welmeren.presentation.details.series;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.welmeren.R;

public class EpisodeTvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EpisodeTvAdapter.ViewHolder target;

  /**
   * Each findRequiredViewAsType call searches source for the id and casts it to the given class;
   * if the id is missing, ButterKnife throws, and the quoted field name appears in that error
   * message. The two plain View fields use findRequiredView because they need no cast.
   */
  public EpisodeTvAdapter$ViewHolder_ViewBinding(EpisodeTvAdapter.ViewHolder target, View source) {
    this.target = target;

    target.episodeImage = Utils.findRequiredViewAsType(source, R.id.episode_image, "field 'episodeImage'", ImageView.class);
    target.episodeImageGroup = Utils.findRequiredViewAsType(source, R.id.episode_image_group, "field 'episodeImageGroup'", ViewGroup.class);
    target.episodeTitle = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'episodeTitle'", TextView.class);
    target.episodeDuration = Utils.findRequiredViewAsType(source, R.id.episode_duration, "field 'episodeDuration'", TextView.class);
    target.episodeSynopsis = Utils.findRequiredViewAsType(source, R.id.episode_synopsis, "field 'episodeSynopsis'", TextView.class);
    target.episodeGuidance = Utils.findRequiredViewAsType(source, R.id.guidance_tv, "field 'episodeGuidance'", TextView.class);
    target.resumePlayProgress = Utils.findRequiredViewAsType(source, R.id.resume_progress_bar, "field 'resumePlayProgress'", AnimateHorizontalProgressBar.class);
    target.freeLabel = Utils.findRequiredViewAsType(source, R.id.free_label_icon, "field 'freeLabel'", TextView.class);
    target.lockpadLabel = Utils.findRequiredViewAsType(source, R.id.lockpad_label, "field 'lockpadLabel'", ImageView.class);
    target.languageLabelGroup = Utils.findRequiredViewAsType(source, R.id.language_label_group, "field 'languageLabelGroup'", ViewGroup.class);
    target.showMoreLabel = Utils.findRequiredViewAsType(source, R.id.showMoreLabel, "field 'showMoreLabel'", TextView.class);
    target.focusableView = Utils.findRequiredView(source, R.id.focusable_view, "field 'focusableView'");
    target.flashAnimation = Utils.findRequiredView(source, R.id.flash_animation, "field 'flashAnimation'");
  }

  @Override
  public void unbind() {
    EpisodeTvAdapter.ViewHolder target = this.target;
    // The target reference doubles as the "still bound" flag, so a second unbind() call fails here
    // instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // holds the holder either.
    this.target = null;

    target.episodeImage = null;
    target.episodeImageGroup = null;
    target.episodeTitle = null;
    target.episodeDuration = null;
    target.episodeSynopsis = null;
    target.episodeGuidance = null;
    target.resumePlayProgress = null;
    target.freeLabel = null;
    target.lockpadLabel = null;
    target.languageLabelGroup = null;
    target.showMoreLabel = null;
    target.focusableView = null;
    target.flashAnimation = null;
  }
}
