/*
 * Binds a card on a ConstraintLayout root with seven required children: an image, a title, a
 * duration text, two icons, an animated progress bar and a FrameLayout. bind resolves them by id
 * in declaration order. It either builds the binding or throws a NullPointerException naming the
 * first id not found. getRoot returns the root that bind received.
 */
package com.welmeren.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.realstories.android.R;

public final class NewSectionRowItemResumePlayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardDuration;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView cardResumePlayIcon;

  @NonNull
  public final ImageView cardResumePlayInfoIcon;

  @NonNull
  public final AnimateHorizontalProgressBar cardResumePlayProgress;

  /**
   * Typed as AppCompatTextView, unlike the TextView card_title in the grid article card, so in
   * this layout card_title must be an AppCompatTextView or a subclass.
   */
  @NonNull
  public final AppCompatTextView cardTitle;

  @NonNull
  public final FrameLayout infoTouchArea;

  private NewSectionRowItemResumePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardDuration, @NonNull ImageView cardImage,
      @NonNull ImageView cardResumePlayIcon, @NonNull ImageView cardResumePlayInfoIcon,
      @NonNull AnimateHorizontalProgressBar cardResumePlayProgress,
      @NonNull AppCompatTextView cardTitle, @NonNull FrameLayout infoTouchArea) {
    this.rootView = rootView;
    this.cardDuration = cardDuration;
    this.cardImage = cardImage;
    this.cardResumePlayIcon = cardResumePlayIcon;
    this.cardResumePlayInfoIcon = cardResumePlayInfoIcon;
    this.cardResumePlayProgress = cardResumePlayProgress;
    this.cardTitle = cardTitle;
    this.infoTouchArea = infoTouchArea;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This layout shares ids such as card_image and card_title with other card bindings. Because
   * each search is limited to rootView and its descendants, every binding picks up only the views
   * of its own card.
   */
  @NonNull
  public static NewSectionRowItemResumePlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.card_duration;
      TextView cardDuration = rootView.findViewById(id);
      if (cardDuration == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_resume_play_icon;
      ImageView cardResumePlayIcon = rootView.findViewById(id);
      if (cardResumePlayIcon == null) {
        break missingId;
      }

      id = R.id.card_resume_play_info_icon;
      ImageView cardResumePlayInfoIcon = rootView.findViewById(id);
      if (cardResumePlayInfoIcon == null) {
        break missingId;
      }

      id = R.id.card_resume_play_progress;
      // The generic findViewById casts on assignment, so this id must resolve to an
      // AnimateHorizontalProgressBar; any other class throws ClassCastException here.
      AnimateHorizontalProgressBar cardResumePlayProgress = rootView.findViewById(id);
      if (cardResumePlayProgress == null) {
        break missingId;
      }

      id = R.id.card_title;
      AppCompatTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.info_touch_area;
      FrameLayout infoTouchArea = rootView.findViewById(id);
      if (infoTouchArea == null) {
        break missingId;
      }

      return new NewSectionRowItemResumePlayBinding((ConstraintLayout) rootView, cardDuration,
          cardImage, cardResumePlayIcon, cardResumePlayInfoIcon, cardResumePlayProgress, cardTitle,
          infoTouchArea);
    }
    // Reached only via a break. card_duration is checked first, so a root lacking every child
    // reports card_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
