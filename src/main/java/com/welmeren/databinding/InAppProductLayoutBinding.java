/*
 * Keeps typed references to seventeen views found by id beneath a MaterialCardView root, so
 * callers can fill in plan text and wire the buttons without looking views up themselves. inflate
 * builds the tree from R.layout.in_app_product_layout and hands its root to bind. bind resolves
 * every child in a fixed order and builds the instance only once all of them are found. If any
 * child is absent, it throws a NullPointerException that names the first missing id.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.realstories.android.R;

/**
 * The constructor is private, so an instance can only come from bind, after every field has passed
 * its null check.
 */
public final class InAppProductLayoutBinding {
  /**
   * Kept private and returned by getRoot, so callers see the root typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView allFeaturesLabel;

  @NonNull
  public final TextView hiddenDetailSubtitle;

  @NonNull
  public final TextView hiddenDetailTitle;

  @NonNull
  public final ImageView hiddenDetailsImage;

  @NonNull
  public final ConstraintLayout hiddenExtraDetails;

  @NonNull
  public final View horizontalLine1;

  @NonNull
  public final View horizontalLine2;

  @NonNull
  public final ConstraintLayout iapContent;

  @NonNull
  public final AppCompatTextView planDisclaimer;

  @NonNull
  public final TextView planDurationTv;

  @NonNull
  public final TextView planHighlight1;

  @NonNull
  public final TextView planHighlight2;

  @NonNull
  public final TextView planHighlight3;

  @NonNull
  public final ImageView planImage;

  @NonNull
  public final TextView planPriceTv;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final Button upsellSkipButton;

  /**
   * Stores each argument as given and checks nothing itself; bind has already rejected any null
   * view before calling it.
   */
  private InAppProductLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView allFeaturesLabel, @NonNull TextView hiddenDetailSubtitle,
      @NonNull TextView hiddenDetailTitle, @NonNull ImageView hiddenDetailsImage,
      @NonNull ConstraintLayout hiddenExtraDetails, @NonNull View horizontalLine1,
      @NonNull View horizontalLine2, @NonNull ConstraintLayout iapContent,
      @NonNull AppCompatTextView planDisclaimer, @NonNull TextView planDurationTv,
      @NonNull TextView planHighlight1, @NonNull TextView planHighlight2,
      @NonNull TextView planHighlight3, @NonNull ImageView planImage,
      @NonNull TextView planPriceTv, @NonNull Button subscribeButton,
      @NonNull Button upsellSkipButton) {
    this.rootView = rootView;
    this.allFeaturesLabel = allFeaturesLabel;
    this.hiddenDetailSubtitle = hiddenDetailSubtitle;
    this.hiddenDetailTitle = hiddenDetailTitle;
    this.hiddenDetailsImage = hiddenDetailsImage;
    this.hiddenExtraDetails = hiddenExtraDetails;
    this.horizontalLine1 = horizontalLine1;
    this.horizontalLine2 = horizontalLine2;
    this.iapContent = iapContent;
    this.planDisclaimer = planDisclaimer;
    this.planDurationTv = planDurationTv;
    this.planHighlight1 = planHighlight1;
    this.planHighlight2 = planHighlight2;
    this.planHighlight3 = planHighlight3;
    this.planImage = planImage;
    this.planPriceTv = planPriceTv;
    this.subscribeButton = subscribeButton;
    this.upsellSkipButton = upsellSkipButton;
  }

  /**
   * Returns the card that bind received, which the caller adds to a container when inflate did not
   * attach it.
   */
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The inflater is always called with attachToRoot false, because with true LayoutInflater
   * returns the parent rather than the new card, and bind would search the wrong view. Passing
   * parent still lets the card get layout params suited to that container. When attachToParent is
   * true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static InAppProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.in_app_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants. rootView must itself be this
   * layout's MaterialCardView, or the cast at the return fails.
   */
  @NonNull
  public static InAppProductLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break is the only way to reach the code after this block, and id still holds the id of the
    // lookup that failed. For example, if both hidden_detail_title and plan_price_tv are absent,
    // the message names hidden_detail_title and no later lookup runs.
    missingId: {
      id = R.id.allFeaturesLabel;
      TextView allFeaturesLabel = rootView.findViewById(id);
      if (allFeaturesLabel == null) {
        break missingId;
      }

      id = R.id.hidden_detail_subtitle;
      TextView hiddenDetailSubtitle = rootView.findViewById(id);
      if (hiddenDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.hidden_detail_title;
      TextView hiddenDetailTitle = rootView.findViewById(id);
      if (hiddenDetailTitle == null) {
        break missingId;
      }

      id = R.id.hidden_details_image;
      ImageView hiddenDetailsImage = rootView.findViewById(id);
      if (hiddenDetailsImage == null) {
        break missingId;
      }

      id = R.id.hidden_extra_details;
      ConstraintLayout hiddenExtraDetails = rootView.findViewById(id);
      if (hiddenExtraDetails == null) {
        break missingId;
      }

      id = R.id.horizontal_line_1;
      View horizontalLine1 = rootView.findViewById(id);
      if (horizontalLine1 == null) {
        break missingId;
      }

      id = R.id.horizontal_line_2;
      View horizontalLine2 = rootView.findViewById(id);
      if (horizontalLine2 == null) {
        break missingId;
      }

      id = R.id.iap_content;
      ConstraintLayout iapContent = rootView.findViewById(id);
      if (iapContent == null) {
        break missingId;
      }

      id = R.id.plan_disclaimer;
      // The generic findViewById casts on assignment, so this id must resolve to an
      // AppCompatTextView or a subclass; a plain TextView here throws ClassCastException instead
      // of the missing-view message.
      AppCompatTextView planDisclaimer = rootView.findViewById(id);
      if (planDisclaimer == null) {
        break missingId;
      }

      id = R.id.plan_duration_tv;
      TextView planDurationTv = rootView.findViewById(id);
      if (planDurationTv == null) {
        break missingId;
      }

      id = R.id.plan_highlight_1;
      TextView planHighlight1 = rootView.findViewById(id);
      if (planHighlight1 == null) {
        break missingId;
      }

      id = R.id.plan_highlight_2;
      TextView planHighlight2 = rootView.findViewById(id);
      if (planHighlight2 == null) {
        break missingId;
      }

      id = R.id.plan_highlight_3;
      TextView planHighlight3 = rootView.findViewById(id);
      if (planHighlight3 == null) {
        break missingId;
      }

      id = R.id.planImage;
      ImageView planImage = rootView.findViewById(id);
      if (planImage == null) {
        break missingId;
      }

      id = R.id.plan_price_tv;
      TextView planPriceTv = rootView.findViewById(id);
      if (planPriceTv == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      Button subscribeButton = rootView.findViewById(id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.upsellSkipButton;
      Button upsellSkipButton = rootView.findViewById(id);
      if (upsellSkipButton == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups succeed. A root of the wrong type
      // that has every child therefore fails with ClassCastException.
      return new InAppProductLayoutBinding((MaterialCardView) rootView, allFeaturesLabel,
          hiddenDetailSubtitle, hiddenDetailTitle, hiddenDetailsImage, hiddenExtraDetails,
          horizontalLine1, horizontalLine2, iapContent, planDisclaimer, planDurationTv,
          planHighlight1, planHighlight2, planHighlight3, planImage, planPriceTv, subscribeButton,
          upsellSkipButton);
    }
    // getResourceName turns the numeric id into its full package:id/entry form, for example one
    // ending in id/upsellSkipButton, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
