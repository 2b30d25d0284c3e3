/*
 * Holds typed references to the views in the new_show_activity_layout resource, so callers can
 * reach them without their own findViewById calls. Control runs through inflate, which builds the
 * hierarchy unattached and can add it to a parent, then through bind, which looks up each id under
 * the root and passes the results to the private constructor. Views whose fields are marked
 * @NonNull must be found, or bind throws a NullPointerException naming the first missing id. Views
 * marked @Nullable are stored as found, possibly null. Two included sub-layouts are wrapped in
 * their own binding objects rather than stored as plain views. Every field is final and set once,
 * so a binding describes one inflated hierarchy for its whole life.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;

public final class NewShowActivityLayoutBinding {
  /**
   * The view handed to bind, kept with its declared type View because bind does no cast on it;
   * getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addToWatchlistTv;

  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final Button btnSubscribe;

  @Nullable
  public final ImageView channelLogo;

  @NonNull
  public final TextView collapsibleDescriptionTv;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout contentBlockBanner;

  @NonNull
  public final TextView contentBlockText;

  /**
   * A binding for an included layout rather than a View. bind requires the container with this id
   * and wraps it with ContentNotAvailableLayoutBinding.bind, so its child views are reached
   * through this object.
   */
  @NonNull
  public final ContentNotAvailableLayoutBinding contentNotAvailableLayout;

  /**
   * Same arrangement as contentNotAvailableLayout: the view with the content_progress_bar id is
   * required and is wrapped by ContentProgressBarBinding.bind.
   */
  @NonNull
  public final ContentProgressBarBinding contentProgressBar;

  @Nullable
  public final CoordinatorLayout contentRoot;

  @Nullable
  public final Barrier ctaBarrier;

  @Nullable
  public final TextView dateTimeVenue;

  @Nullable
  public final TextView dateTv;

  @NonNull
  public final ProgressBar downloadIcon;

  @NonNull
  public final TextView downloadStatusText;

  @Nullable
  public final TextView durationExpirySeparator;

  @Nullable
  public final TextView genreDurationSeparator;

  @Nullable
  public final Guideline guidelineLabels;

  @Nullable
  public final Barrier labelsBarrier;

  @Nullable
  public final Flow labelsFlow;

  @Nullable
  public final ImageView landscapeBackgroundImage;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView pdfTv;

  @Nullable
  public final AppCompatTextView relatedTv;

  @NonNull
  public final AnimateHorizontalProgressBar resumeProgressBar;

  @NonNull
  public final ImageView seriesHeaderImage;

  @NonNull
  public final TextView seriesTitleTv;

  @Nullable
  public final ImageView shadow;

  @Nullable
  public final View shadowOverlay;

  @Nullable
  public final FrameLayout shadowedTextLayout;

  @NonNull
  public final FrameLayout showAdContainer;

  @NonNull
  public final TextView showAlternativeLoginButton;

  @NonNull
  public final ImageView showAnimatedTick;

  @Nullable
  public final FrameLayout showBottomAdContainer;

  @NonNull
  public final Button showBuyButton;

  @NonNull
  public final TextView showDuration;

  @NonNull
  public final TextView showExpiryReminder;

  @NonNull
  public final TextView showGenre;

  @NonNull
  public final RecyclerView showGridListRecycler;

  @NonNull
  public final Button showGuidance;

  @NonNull
  public final Button showLoginButton;

  @NonNull
  public final TextView showRating;

  @NonNull
  public final ProgressBar showWatchlistProgress;

  @Nullable
  public final TextView subtitleTv;

  @Nullable
  public final TabLayout tabLayout;

  @NonNull
  public final TextView trailerTv;

  private NewShowActivityLayoutBinding(@NonNull View rootView, @NonNull TextView addToWatchlistTv,
      @Nullable AppBarLayout appBar, @NonNull ImageView btnPlay, @NonNull Button btnSubscribe,
      @Nullable ImageView channelLogo, @NonNull TextView collapsibleDescriptionTv,
      @Nullable CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout contentBlockBanner, @NonNull TextView contentBlockText,
      @NonNull ContentNotAvailableLayoutBinding contentNotAvailableLayout,
      @NonNull ContentProgressBarBinding contentProgressBar,
      @Nullable CoordinatorLayout contentRoot, @Nullable Barrier ctaBarrier,
      @Nullable TextView dateTimeVenue, @Nullable TextView dateTv, @NonNull ProgressBar downloadIcon,
      @NonNull TextView downloadStatusText, @Nullable TextView durationExpirySeparator,
      @Nullable TextView genreDurationSeparator, @Nullable Guideline guidelineLabels,
      @Nullable Barrier labelsBarrier, @Nullable Flow labelsFlow,
      @Nullable ImageView landscapeBackgroundImage, @NonNull ImageView lockIcon,
      @NonNull TextView pdfTv, @Nullable AppCompatTextView relatedTv,
      @NonNull AnimateHorizontalProgressBar resumeProgressBar,
      @NonNull ImageView seriesHeaderImage, @NonNull TextView seriesTitleTv,
      @Nullable ImageView shadow, @Nullable View shadowOverlay,
      @Nullable FrameLayout shadowedTextLayout, @NonNull FrameLayout showAdContainer,
      @NonNull TextView showAlternativeLoginButton, @NonNull ImageView showAnimatedTick,
      @Nullable FrameLayout showBottomAdContainer, @NonNull Button showBuyButton,
      @NonNull TextView showDuration, @NonNull TextView showExpiryReminder,
      @NonNull TextView showGenre, @NonNull RecyclerView showGridListRecycler,
      @NonNull Button showGuidance, @NonNull Button showLoginButton, @NonNull TextView showRating,
      @NonNull ProgressBar showWatchlistProgress, @Nullable TextView subtitleTv,
      @Nullable TabLayout tabLayout, @NonNull TextView trailerTv) {
    this.rootView = rootView;
    this.addToWatchlistTv = addToWatchlistTv;
    this.appBar = appBar;
    this.btnPlay = btnPlay;
    this.btnSubscribe = btnSubscribe;
    this.channelLogo = channelLogo;
    this.collapsibleDescriptionTv = collapsibleDescriptionTv;
    this.collapsingToolbar = collapsingToolbar;
    this.contentBlockBanner = contentBlockBanner;
    this.contentBlockText = contentBlockText;
    this.contentNotAvailableLayout = contentNotAvailableLayout;
    this.contentProgressBar = contentProgressBar;
    this.contentRoot = contentRoot;
    this.ctaBarrier = ctaBarrier;
    this.dateTimeVenue = dateTimeVenue;
    this.dateTv = dateTv;
    this.downloadIcon = downloadIcon;
    this.downloadStatusText = downloadStatusText;
    this.durationExpirySeparator = durationExpirySeparator;
    this.genreDurationSeparator = genreDurationSeparator;
    this.guidelineLabels = guidelineLabels;
    this.labelsBarrier = labelsBarrier;
    this.labelsFlow = labelsFlow;
    this.landscapeBackgroundImage = landscapeBackgroundImage;
    this.lockIcon = lockIcon;
    this.pdfTv = pdfTv;
    this.relatedTv = relatedTv;
    this.resumeProgressBar = resumeProgressBar;
    this.seriesHeaderImage = seriesHeaderImage;
    this.seriesTitleTv = seriesTitleTv;
    this.shadow = shadow;
    this.shadowOverlay = shadowOverlay;
    this.shadowedTextLayout = shadowedTextLayout;
    this.showAdContainer = showAdContainer;
    this.showAlternativeLoginButton = showAlternativeLoginButton;
    this.showAnimatedTick = showAnimatedTick;
    this.showBottomAdContainer = showBottomAdContainer;
    this.showBuyButton = showBuyButton;
    this.showDuration = showDuration;
    this.showExpiryReminder = showExpiryReminder;
    this.showGenre = showGenre;
    this.showGridListRecycler = showGridListRecycler;
    this.showGuidance = showGuidance;
    this.showLoginButton = showLoginButton;
    this.showRating = showRating;
    this.showWatchlistProgress = showWatchlistProgress;
    this.subtitleTv = subtitleTv;
    this.tabLayout = tabLayout;
    this.trailerTv = trailerTv;
  }

  /**
   * Returns the view that was passed to bind, for example for setContentView or for adding to a
   * container; for a binding made by inflate, this is the freshly inflated layout root.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the inflater has no container to
   * build layout params from, so the root's layout_ attributes from XML are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static NewShowActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it. When attachToParent is true,
   * parent must be non-null, because parent.addView is called on it directly.
   */
  @NonNull
  public static NewShowActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted, because
    // LayoutInflater.inflate returns the parent rather than the new view when it attaches.
    // Inflating unattached keeps root as the layout's own top view, which is what bind must
    // search, while passing parent still lets the inflater build layout params for root.
    View root = inflater.inflate(R.layout.new_show_activity_layout, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws for a missing view, the new
      // hierarchy stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each view by id under rootView (findViewById also matches rootView itself) and builds
   * the binding. Lookups run in field order and stop at the first required view that is missing,
   * so only that one is reported. If both btn_play and pdf_tv were absent, id would hold
   * R.id.btn_play when the break happens and the message would name btn_play.
   */
  @NonNull
  public static NewShowActivityLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup. It is read only after a break, where it names
    // the view that was not found.
    int id;
    // Breaking out of this block reports the required view that is missing.
    missingId: {
      id = R.id.add_to_watchlist_tv;
      TextView addToWatchlistTv = rootView.findViewById(id);
      if (addToWatchlistTv == null) {
        break missingId;
      }

      // Optional view: it is looked up with the id inline and no check, so id is untouched and a
      // null result is simply stored.
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);

      id = R.id.btn_play;
      ImageView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      Button btnSubscribe = rootView.findViewById(id);
      if (btnSubscribe == null) {
        break missingId;
      }

      ImageView channelLogo = rootView.findViewById(R.id.channel_logo);

      id = R.id.collapsible_description_tv;
      TextView collapsibleDescriptionTv = rootView.findViewById(id);
      if (collapsibleDescriptionTv == null) {
        break missingId;
      }

      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);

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

      // id is set before the lookup for included layouts too, so a missing include is reported by
      // its own id.
      id = R.id.content_not_available_layout;
      // Only the container view is checked here; its contents are bound by the nested binding
      // class a few lines below.
      View contentNotAvailableLayout = rootView.findViewById(id);
      if (contentNotAvailableLayout == null) {
        break missingId;
      }
      // Runs after the presence check, so the nested bind never receives null.
      ContentNotAvailableLayoutBinding binding_contentNotAvailableLayout = ContentNotAvailableLayoutBinding.bind(contentNotAvailableLayout);

      id = R.id.content_progress_bar;
      View contentProgressBar = rootView.findViewById(id);
      if (contentProgressBar == null) {
        break missingId;
      }
      ContentProgressBarBinding binding_contentProgressBar = ContentProgressBarBinding.bind(contentProgressBar);

      CoordinatorLayout contentRoot = rootView.findViewById(R.id.content_root);

      Barrier ctaBarrier = rootView.findViewById(R.id.cta_barrier);

      TextView dateTimeVenue = rootView.findViewById(R.id.date_time_venue);

      TextView dateTv = rootView.findViewById(R.id.date_tv);

      id = R.id.download_icon;
      ProgressBar downloadIcon = rootView.findViewById(id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_status_text;
      TextView downloadStatusText = rootView.findViewById(id);
      if (downloadStatusText == null) {
        break missingId;
      }

      TextView durationExpirySeparator = rootView.findViewById(R.id.duration_expiry_separator);

      TextView genreDurationSeparator = rootView.findViewById(R.id.genre_duration_separator);

      Guideline guidelineLabels = rootView.findViewById(R.id.guideline_labels);

      Barrier labelsBarrier = rootView.findViewById(R.id.labels_barrier);

      Flow labelsFlow = rootView.findViewById(R.id.labels_flow);

      ImageView landscapeBackgroundImage = rootView.findViewById(R.id.landscape_background_image);

      id = R.id.lock_icon;
      ImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.pdf_tv;
      TextView pdfTv = rootView.findViewById(id);
      if (pdfTv == null) {
        break missingId;
      }

      AppCompatTextView relatedTv = rootView.findViewById(R.id.related_tv);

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

      id = R.id.series_title_tv;
      TextView seriesTitleTv = rootView.findViewById(id);
      if (seriesTitleTv == null) {
        break missingId;
      }

      ImageView shadow = rootView.findViewById(R.id.shadow);

      View shadowOverlay = rootView.findViewById(R.id.shadow_overlay);

      FrameLayout shadowedTextLayout = rootView.findViewById(R.id.shadowed_text_layout);

      id = R.id.show_ad_container;
      FrameLayout showAdContainer = rootView.findViewById(id);
      if (showAdContainer == null) {
        break missingId;
      }

      id = R.id.show_alternative_login_button;
      TextView showAlternativeLoginButton = rootView.findViewById(id);
      if (showAlternativeLoginButton == null) {
        break missingId;
      }

      id = R.id.showAnimatedTick;
      ImageView showAnimatedTick = rootView.findViewById(id);
      if (showAnimatedTick == null) {
        break missingId;
      }

      FrameLayout showBottomAdContainer = rootView.findViewById(R.id.show_bottom_ad_container);

      id = R.id.show_buy_button;
      Button showBuyButton = rootView.findViewById(id);
      if (showBuyButton == null) {
        break missingId;
      }

      id = R.id.show_duration;
      TextView showDuration = rootView.findViewById(id);
      if (showDuration == null) {
        break missingId;
      }

      id = R.id.show_expiry_reminder;
      TextView showExpiryReminder = rootView.findViewById(id);
      if (showExpiryReminder == null) {
        break missingId;
      }

      id = R.id.show_genre;
      TextView showGenre = rootView.findViewById(id);
      if (showGenre == null) {
        break missingId;
      }

      id = R.id.show_grid_list_recycler;
      RecyclerView showGridListRecycler = rootView.findViewById(id);
      if (showGridListRecycler == null) {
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

      id = R.id.show_watchlist_progress;
      ProgressBar showWatchlistProgress = rootView.findViewById(id);
      if (showWatchlistProgress == null) {
        break missingId;
      }

      TextView subtitleTv = rootView.findViewById(R.id.subtitle_tv);

      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);

      id = R.id.trailer_tv;
      TextView trailerTv = rootView.findViewById(id);
      if (trailerTv == null) {
        break missingId;
      }

      // Reached only when no required lookup broke out of the block, so every @NonNull argument
      // here is non-null.
      return new NewShowActivityLayoutBinding(rootView, addToWatchlistTv, appBar, btnPlay,
          btnSubscribe, channelLogo, collapsibleDescriptionTv, collapsingToolbar, contentBlockBanner,
          contentBlockText, binding_contentNotAvailableLayout, binding_contentProgressBar,
          contentRoot, ctaBarrier, dateTimeVenue, dateTv, downloadIcon, downloadStatusText,
          durationExpirySeparator, genreDurationSeparator, guidelineLabels, labelsBarrier,
          labelsFlow, landscapeBackgroundImage, lockIcon, pdfTv, relatedTv, resumeProgressBar,
          seriesHeaderImage, seriesTitleTv, shadow, shadowOverlay, shadowedTextLayout, showAdContainer,
          showAlternativeLoginButton, showAnimatedTick, showBottomAdContainer, showBuyButton,
          showDuration, showExpiryReminder, showGenre, showGridListRecycler, showGuidance,
          showLoginButton, showRating, showWatchlistProgress, subtitleTv, tabLayout, trailerTv);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view rather than a bare integer. getResourceName throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, keeps a missing required view from surfacing later as a null
    // field; callers get one exception that names the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
