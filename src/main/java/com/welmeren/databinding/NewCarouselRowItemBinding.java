/*
 * Wraps one carousel card built on a ConstraintLayout, giving typed access to two images, three
 * text views, an animated horizontal progress bar and a Space. bind looks up the seven children by
 * id in a fixed order. It either returns a binding that holds all of them or throws a
 * NullPointerException naming the first id it cannot find. getRoot then returns the same
 * ConstraintLayout that bind received.
 */
package com.welmeren.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.realstories.android.R;

public final class NewCarouselRowItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardCarouselChannelLogo;

  @NonNull
  public final TextView cardCarouselLiveLabel;

  @NonNull
  public final AnimateHorizontalProgressBar cardCarouselProgress;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final Space carouselTabIndicatorSpace;

  private NewCarouselRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardCarouselChannelLogo, @NonNull TextView cardCarouselLiveLabel,
      @NonNull AnimateHorizontalProgressBar cardCarouselProgress, @NonNull ImageView cardImage,
      @NonNull TextView cardSubtitle, @NonNull TextView cardTitle,
      @NonNull Space carouselTabIndicatorSpace) {
    this.rootView = rootView;
    this.cardCarouselChannelLogo = cardCarouselChannelLogo;
    this.cardCarouselLiveLabel = cardCarouselLiveLabel;
    this.cardCarouselProgress = cardCarouselProgress;
    this.cardImage = cardImage;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.carouselTabIndicatorSpace = carouselTabIndicatorSpace;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the ConstraintLayout at the top of this card: the cast at the return throws
   * ClassCastException for any other type, even when every child is found.
   */
  @NonNull
  public static NewCarouselRowItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out with id set to that view. For example, a card lacking both
    // card_subtitle and card_title reports card_subtitle, because card_subtitle is tried first.
    missingId: {
      id = R.id.card_carousel_channel_logo;
      ImageView cardCarouselChannelLogo = rootView.findViewById(id);
      if (cardCarouselChannelLogo == null) {
        break missingId;
      }

      id = R.id.card_carousel_live_label;
      TextView cardCarouselLiveLabel = rootView.findViewById(id);
      if (cardCarouselLiveLabel == null) {
        break missingId;
      }

      id = R.id.card_carousel_progress;
      // findViewById is generic, so the result is cast to AnimateHorizontalProgressBar on
      // assignment; a view of another class under this id throws ClassCastException rather than
      // reaching the missing-view path.
      AnimateHorizontalProgressBar cardCarouselProgress = rootView.findViewById(id);
      if (cardCarouselProgress == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      TextView cardSubtitle = rootView.findViewById(id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.carousel_tab_indicator_space;
      Space carouselTabIndicatorSpace = rootView.findViewById(id);
      if (carouselTabIndicatorSpace == null) {
        break missingId;
      }

      return new NewCarouselRowItemBinding((ConstraintLayout) rootView, cardCarouselChannelLogo,
          cardCarouselLiveLabel, cardCarouselProgress, cardImage, cardSubtitle, cardTitle,
          carouselTabIndicatorSpace);
    }
    // Reached only through a break. getResourceName maps the failing id back to its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
