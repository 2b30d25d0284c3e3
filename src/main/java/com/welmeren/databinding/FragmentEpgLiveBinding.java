/*
 * Holds typed references to the views of the fragment_epg_live layout. Some of the views are
 * required and others are allowed to be absent. bind looks up each ID in turn. A missing required
 * view stops the lookups and is named in a NullPointerException. A missing optional view is simply
 * stored as null. The root is kept as a plain View and is never cast, so the layout can have
 * different root types in different resource variants. inflate and inflateAndAttach both end in
 * bind, and two further nested bindings are built from views found under the root.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.realstories.android.R;
import com.welmeren.presentation.components.CollapsibleText;

public final class FragmentEpgLiveBinding {
  /**
   * Typed as View rather than a specific layout, because bind passes the root through without a
   * cast.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final Button subscribeButton;

  @Nullable
  public final ImageView channelLogo;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbar;

  @Nullable
  public final Barrier contentBarrier;

  @Nullable
  public final LinearLayout contentBlockBanner;

  @Nullable
  public final TextView contentBlockText;

  /**
   * A nested binding built from the view under content_not_available_layout, so that block's child
   * views are reached through its fields.
   */
  @Nullable
  public final ContentNotAvailableLayoutBinding contentNotAvailableLayout;

  @Nullable
  public final ContentProgressBarBinding contentProgressBar;

  @Nullable
  public final CoordinatorLayout contentRoot;

  @Nullable
  public final CollapsibleText customCollapsibleText;

  @Nullable
  public final TextView datePickerButton;

  @Nullable
  public final FrameLayout epgLiveAdContainer;

  @Nullable
  public final RecyclerView epgLiveProgramRecycler;

  @Nullable
  public final TextView epgLiveTitleText;

  @Nullable
  public final Guideline guidelineLabels;

  @Nullable
  public final ImageView landscapeBackgroundImage;

  @Nullable
  public final LinearLayout layoutLiveIcon;

  @Nullable
  public final FrameLayout liveAdContainer;

  @Nullable
  public final TextView liveLabel;

  @Nullable
  public final ImageView lockIcon;

  @Nullable
  public final AnimateHorizontalProgressBar resumeProgressBar;

  @Nullable
  public final ImageView seriesHeaderImage;

  @Nullable
  public final View shadowOverlay;

  @Nullable
  public final FrameLayout showAdContainer;

  @Nullable
  public final TextView showAlternativeLoginButton;

  @Nullable
  public final FrameLayout showBottomAdContainer;

  @Nullable
  public final Button showBuyButton;

  @Nullable
  public final AppCompatTextView showDuration;

  @Nullable
  public final Button showGuidance;

  @Nullable
  public final Button showLoginButton;

  @Nullable
  public final TextView showRating;

  @Nullable
  public final AppCompatTextView synopsisText;

  /**
   * Private, so an instance exists only after bind has checked the required views. Optional views
   * may be passed in as null.
   */
  private FragmentEpgLiveBinding(@NonNull View rootView, @Nullable AppBarLayout appBar,
      @NonNull ImageView playButton, @NonNull Button subscribeButton,
      @Nullable ImageView channelLogo, @Nullable CollapsingToolbarLayout collapsingToolbar,
      @Nullable Barrier contentBarrier, @Nullable LinearLayout contentBlockBanner,
      @Nullable TextView contentBlockText,
      @Nullable ContentNotAvailableLayoutBinding contentNotAvailableLayout,
      @Nullable ContentProgressBarBinding contentProgressBar,
      @Nullable CoordinatorLayout contentRoot,
      @Nullable CollapsibleText customCollapsibleText, @Nullable TextView datePickerButton,
      @Nullable FrameLayout epgLiveAdContainer,
      @Nullable RecyclerView epgLiveProgramRecycler, @Nullable TextView epgLiveTitleText,
      @Nullable Guideline guidelineLabels, @Nullable ImageView landscapeBackgroundImage,
      @Nullable LinearLayout layoutLiveIcon, @Nullable FrameLayout liveAdContainer,
      @Nullable TextView liveLabel, @Nullable ImageView lockIcon,
      @Nullable AnimateHorizontalProgressBar resumeProgressBar,
      @Nullable ImageView seriesHeaderImage, @Nullable View shadowOverlay,
      @Nullable FrameLayout showAdContainer, @Nullable TextView showAlternativeLoginButton,
      @Nullable FrameLayout showBottomAdContainer, @Nullable Button showBuyButton,
      @Nullable AppCompatTextView showDuration, @Nullable Button showGuidance,
      @Nullable Button showLoginButton, @Nullable TextView showRating,
      @Nullable AppCompatTextView synopsisText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.playButton = playButton;
    this.subscribeButton = subscribeButton;
    this.channelLogo = channelLogo;
    this.collapsingToolbar = collapsingToolbar;
    this.contentBarrier = contentBarrier;
    this.contentBlockBanner = contentBlockBanner;
    this.contentBlockText = contentBlockText;
    this.contentNotAvailableLayout = contentNotAvailableLayout;
    this.contentProgressBar = contentProgressBar;
    this.contentRoot = contentRoot;
    this.customCollapsibleText = customCollapsibleText;
    this.datePickerButton = datePickerButton;
    this.epgLiveAdContainer = epgLiveAdContainer;
    this.epgLiveProgramRecycler = epgLiveProgramRecycler;
    this.epgLiveTitleText = epgLiveTitleText;
    this.guidelineLabels = guidelineLabels;
    this.landscapeBackgroundImage = landscapeBackgroundImage;
    this.layoutLiveIcon = layoutLiveIcon;
    this.liveAdContainer = liveAdContainer;
    this.liveLabel = liveLabel;
    this.lockIcon = lockIcon;
    this.resumeProgressBar = resumeProgressBar;
    this.seriesHeaderImage = seriesHeaderImage;
    this.shadowOverlay = shadowOverlay;
    this.showAdContainer = showAdContainer;
    this.showAlternativeLoginButton = showAlternativeLoginButton;
    this.showBottomAdContainer = showBottomAdContainer;
    this.showBuyButton = showBuyButton;
    this.showDuration = showDuration;
    this.showGuidance = showGuidance;
    this.showLoginButton = showLoginButton;
    this.showRating = showRating;
    this.synopsisText = synopsisText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentEpgLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentEpgLiveBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so attaching happens only through the addView call below, and
    // only when it is requested.
    View root = inflater.inflate(R.layout.fragment_epg_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other binding classes, nothing here casts rootView, so the only way bind can fail
   * is a missing required ID.
   */
  @NonNull
  public static FragmentEpgLiveBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID left in id; optional views may stay null.
    int id;
    // Optional lookups also overwrite id, but id is read only after a break, and a break always
    // follows a failed required lookup. So, for example, a null appBar leaves no trace, while a
    // null btn_play right after it breaks with id equal to R.id.btn_play.
    missingId: {
      // No null check follows this lookup, so a layout without app_bar still binds, with appBar
      // set to null.
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);

      id = R.id.btn_play;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      Button subscribeButton = rootView.findViewById(id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.channel_logo;
      ImageView channelLogo = rootView.findViewById(id);

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);

      id = R.id.content_barrier;
      Barrier contentBarrier = rootView.findViewById(id);

      id = R.id.content_block_banner;
      LinearLayout contentBlockBanner = rootView.findViewById(id);
      if (contentBlockBanner == null) {
        break missingId;
      }

      id = R.id.content_block_text;
      TextView contentBlockText = rootView.findViewById(id);
      if (contentBlockText == null) {
        break missingId;
      }

      id = R.id.content_not_available_layout;
      View contentNotAvailableLayout = rootView.findViewById(id);
      if (contentNotAvailableLayout == null) {
        break missingId;
      }
      // The nested binding is built at once, in the middle of the lookups. Any exception from it
      // stops bind before any later view is checked.
      ContentNotAvailableLayoutBinding binding_contentNotAvailableLayout = ContentNotAvailableLayoutBinding.bind(contentNotAvailableLayout);

      id = R.id.content_progress_bar;
      View contentProgressBar = rootView.findViewById(id);
      if (contentProgressBar == null) {
        break missingId;
      }
      ContentProgressBarBinding binding_contentProgressBar = ContentProgressBarBinding.bind(contentProgressBar);

      id = R.id.content_root;
      CoordinatorLayout contentRoot = rootView.findViewById(id);

      id = R.id.custom_collapsible_text;
      CollapsibleText customCollapsibleText = rootView.findViewById(id);

      id = R.id.date_picker_button;
      TextView datePickerButton = rootView.findViewById(id);
      if (datePickerButton == null) {
        break missingId;
      }

      id = R.id.epg_live_ad_container;
      FrameLayout epgLiveAdContainer = rootView.findViewById(id);

      id = R.id.epg_live_program_recycler;
      RecyclerView epgLiveProgramRecycler = rootView.findViewById(id);
      if (epgLiveProgramRecycler == null) {
        break missingId;
      }

      id = R.id.epg_live_title_tv;
      TextView epgLiveTitleText = rootView.findViewById(id);
      if (epgLiveTitleText == null) {
        break missingId;
      }

      id = R.id.guideline_labels;
      Guideline guidelineLabels = rootView.findViewById(id);

      id = R.id.landscape_background_image;
      ImageView landscapeBackgroundImage = rootView.findViewById(id);

      id = R.id.layoutLiveIcon;
      LinearLayout layoutLiveIcon = rootView.findViewById(id);
      if (layoutLiveIcon == null) {
        break missingId;
      }

      id = R.id.live_ad_container;
      FrameLayout liveAdContainer = rootView.findViewById(id);

      id = R.id.liveLabel;
      TextView liveLabel = rootView.findViewById(id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.resume_progress_bar;
      AnimateHorizontalProgressBar resumeProgressBar = rootView.findViewById(id);
      if (resumeProgressBar == null) {
        break missingId;
      }

      id = R.id.series_header_image;
      ImageView seriesHeaderImage = rootView.findViewById(id);
      if (seriesHeaderImage == null) {
        break missingId;
      }

      id = R.id.shadow_overlay;
      View shadowOverlay = rootView.findViewById(id);

      id = R.id.show_ad_container;
      FrameLayout showAdContainer = rootView.findViewById(id);

      id = R.id.show_alternative_login_button;
      TextView showAlternativeLoginButton = rootView.findViewById(id);
      if (showAlternativeLoginButton == null) {
        break missingId;
      }

      id = R.id.show_bottom_ad_container;
      FrameLayout showBottomAdContainer = rootView.findViewById(id);

      id = R.id.show_buy_button;
      Button showBuyButton = rootView.findViewById(id);
      if (showBuyButton == null) {
        break missingId;
      }

      id = R.id.show_duration;
      AppCompatTextView showDuration = rootView.findViewById(id);
      if (showDuration == null) {
        break missingId;
      }

      id = R.id.show_guidance;
      Button showGuidance = rootView.findViewById(id);
      if (showGuidance == null) {
        break missingId;
      }

      id = R.id.show_login_button;
      Button showLoginButton = rootView.findViewById(id);
      if (showLoginButton == null) {
        break missingId;
      }

      id = R.id.show_rating;
      TextView showRating = rootView.findViewById(id);
      if (showRating == null) {
        break missingId;
      }

      id = R.id.synopsis_text;
      AppCompatTextView synopsisText = rootView.findViewById(id);

      // Argument order must match the constructor's parameters exactly. Several are of the same
      // type, such as the FrameLayout ad containers, so swapping two of them would still compile
      // but would bind the wrong views.
      return new FragmentEpgLiveBinding(rootView, appBar, playButton, subscribeButton, channelLogo,
          collapsingToolbar, contentBarrier, contentBlockBanner, contentBlockText,
          binding_contentNotAvailableLayout, binding_contentProgressBar, contentRoot,
          customCollapsibleText, datePickerButton, epgLiveAdContainer, epgLiveProgramRecycler,
          epgLiveTitleText, guidelineLabels, landscapeBackgroundImage, layoutLiveIcon,
          liveAdContainer, liveLabel, lockIcon, resumeProgressBar, seriesHeaderImage, shadowOverlay,
          showAdContainer, showAlternativeLoginButton, showBottomAdContainer, showBuyButton,
          showDuration, showGuidance, showLoginButton, showRating, synopsisText);
    }
    // Reached only through a break, when id holds the first required ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
