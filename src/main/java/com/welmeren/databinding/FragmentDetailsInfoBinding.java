/*
 * Holds typed references to the fragment_details_info views that other code reads or changes, so
 * callers need no findViewById calls of their own. An instance comes only from inflate, which
 * builds the layout and passes its root to bind, or from bind called on a view tree that already
 * exists. bind looks up each ID under the root in a fixed order and stops at the first one it
 * cannot find, naming that ID in a NullPointerException. If every view is found, bind passes them
 * all to the private constructor, along with a nested binding for the image block. All fields are
 * final, so an instance keeps the views found when bind ran.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.realstories.android.R;
import com.welmeren.presentation.components.CollapsibleText;

/**
 * Every view field is non-null, because bind builds an instance only after each lookup has
 * succeeded.
 */
public final class FragmentDetailsInfoBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the scroll container without being
   * able to replace it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView airedTimeText;

  @NonNull
  public final CollapsibleText collapsibleText;

  @NonNull
  public final RelativeLayout contentBlockBanner;

  @NonNull
  public final TextView contentBlockText;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * A nested binding rather than a single view, so the image block's own child views are reached
   * through infoImageUi's fields.
   */
  @NonNull
  public final FragmentDetailsInfoImageUiBinding infoImageUi;

  @NonNull
  public final TextView labelAboveTitle;

  @NonNull
  public final TextView labelLive;

  @NonNull
  public final LinearLayout layoutLiveIcon;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final ImageView liveIcon2;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final ImageView livePulse;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView relatedDateText;

  @NonNull
  public final TextView relatedHeadingTitle;

  /**
   * A ConstraintLayout Group, which sets visibility for the views it references together rather
   * than for a single child of its own.
   */
  @NonNull
  public final Group relatedNextUpGroup;

  @NonNull
  public final ImageView relatedThumbnail;

  @NonNull
  public final TextView relatedTileTitle;

  @NonNull
  public final AnimateHorizontalProgressBar resumeProgressBar;

  @NonNull
  public final Button showRating;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that every
   * argument was found under rootView.
   */
  private FragmentDetailsInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView airedTimeText, @NonNull CollapsibleText collapsibleText,
      @NonNull RelativeLayout contentBlockBanner, @NonNull TextView contentBlockText,
      @NonNull ConstraintLayout headerContainer,
      @NonNull FragmentDetailsInfoImageUiBinding infoImageUi, @NonNull TextView labelAboveTitle,
      @NonNull TextView labelLive, @NonNull LinearLayout layoutLiveIcon,
      @NonNull ImageView liveIcon, @NonNull ImageView liveIcon2, @NonNull TextView liveLabel,
      @NonNull ImageView livePulse, @NonNull ImageView lockIcon,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView relatedDateText,
      @NonNull TextView relatedHeadingTitle, @NonNull Group relatedNextUpGroup,
      @NonNull ImageView relatedThumbnail, @NonNull TextView relatedTileTitle,
      @NonNull AnimateHorizontalProgressBar resumeProgressBar, @NonNull Button showRating,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.airedTimeText = airedTimeText;
    this.collapsibleText = collapsibleText;
    this.contentBlockBanner = contentBlockBanner;
    this.contentBlockText = contentBlockText;
    this.headerContainer = headerContainer;
    this.infoImageUi = infoImageUi;
    this.labelAboveTitle = labelAboveTitle;
    this.labelLive = labelLive;
    this.layoutLiveIcon = layoutLiveIcon;
    this.liveIcon = liveIcon;
    this.liveIcon2 = liveIcon2;
    this.liveLabel = liveLabel;
    this.livePulse = livePulse;
    this.lockIcon = lockIcon;
    this.progressIndicator = progressIndicator;
    this.relatedDateText = relatedDateText;
    this.relatedHeadingTitle = relatedHeadingTitle;
    this.relatedNextUpGroup = relatedNextUpGroup;
    this.relatedThumbnail = relatedThumbnail;
    this.relatedTileTitle = relatedTileTitle;
    this.resumeProgressBar = resumeProgressBar;
    this.showRating = showRating;
    this.titleText = titleText;
  }

  /**
   * Returns the NestedScrollView that bind cast from the inflated root, which is the view a
   * fragment would return as its content.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attach set to false, so the inflater can use parent for the root's layout
    // parameters without adding it. Adding is left to the explicit addView step below.
    View root = inflater.inflate(R.layout.fragment_details_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so a failed lookup throws with the view possibly already added to
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView, or the cast in the return statement throws
   * ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static FragmentDetailsInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID left in id.
    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id set to the view that
    // was missing. For example, if airedTimeTextV through header_container are all found but
    // info_image_ui is not, the break leaves id equal to R.id.info_image_ui.
    missingId: {
      id = R.id.airedTimeTextV;
      TextView airedTimeText = rootView.findViewById(id);
      if (airedTimeText == null) {
        break missingId;
      }

      id = R.id.collapsible_text;
      CollapsibleText collapsibleText = rootView.findViewById(id);
      if (collapsibleText == null) {
        break missingId;
      }

      id = R.id.content_block_banner;
      RelativeLayout contentBlockBanner = rootView.findViewById(id);
      if (contentBlockBanner == null) {
        break missingId;
      }

      id = R.id.content_block_text;
      TextView contentBlockText = rootView.findViewById(id);
      if (contentBlockText == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.info_image_ui;
      View infoImageUi = rootView.findViewById(id);
      if (infoImageUi == null) {
        break missingId;
      }
      // FragmentDetailsInfoImageUiBinding.bind casts this view to ConstraintLayout and throws for
      // any of its own missing children. Those errors escape from here without passing through
      // this method's missingId handler.
      FragmentDetailsInfoImageUiBinding binding_infoImageUi = FragmentDetailsInfoImageUiBinding.bind(infoImageUi);

      id = R.id.label_above_title;
      TextView labelAboveTitle = rootView.findViewById(id);
      if (labelAboveTitle == null) {
        break missingId;
      }

      id = R.id.label_live;
      TextView labelLive = rootView.findViewById(id);
      if (labelLive == null) {
        break missingId;
      }

      id = R.id.layoutLiveIcon;
      LinearLayout layoutLiveIcon = rootView.findViewById(id);
      if (layoutLiveIcon == null) {
        break missingId;
      }

      id = R.id.liveIcon;
      ImageView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.liveIcon2;
      ImageView liveIcon2 = rootView.findViewById(id);
      if (liveIcon2 == null) {
        break missingId;
      }

      id = R.id.liveLabel;
      TextView liveLabel = rootView.findViewById(id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.livePulse;
      ImageView livePulse = rootView.findViewById(id);
      if (livePulse == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      CircularProgressIndicator progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.related_date_tv;
      TextView relatedDateText = rootView.findViewById(id);
      if (relatedDateText == null) {
        break missingId;
      }

      id = R.id.related_heading_title;
      TextView relatedHeadingTitle = rootView.findViewById(id);
      if (relatedHeadingTitle == null) {
        break missingId;
      }

      id = R.id.related_next_up_group;
      Group relatedNextUpGroup = rootView.findViewById(id);
      if (relatedNextUpGroup == null) {
        break missingId;
      }

      id = R.id.related_thumbnail;
      ImageView relatedThumbnail = rootView.findViewById(id);
      if (relatedThumbnail == null) {
        break missingId;
      }

      id = R.id.related_tile_title;
      TextView relatedTileTitle = rootView.findViewById(id);
      if (relatedTileTitle == null) {
        break missingId;
      }

      id = R.id.resume_progress_bar;
      AnimateHorizontalProgressBar resumeProgressBar = rootView.findViewById(id);
      if (resumeProgressBar == null) {
        break missingId;
      }

      id = R.id.show_rating;
      Button showRating = rootView.findViewById(id);
      if (showRating == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The lookups run in the same order as the constructor's parameters, and each view passes
      // straight to the field that has its name.
      return new FragmentDetailsInfoBinding((NestedScrollView) rootView, airedTimeText,
          collapsibleText, contentBlockBanner, contentBlockText, headerContainer, binding_infoImageUi,
          labelAboveTitle, labelLive, layoutLiveIcon, liveIcon, liveIcon2, liveLabel, livePulse,
          lockIcon, progressIndicator, relatedDateText, relatedHeadingTitle, relatedNextUpGroup,
          relatedThumbnail, relatedTileTitle, resumeProgressBar, showRating, titleText);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // that is missing, not just its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
