/*
 * Binds the series screen layout, giving typed access to its text views, buttons, recycler views,
 * images, a TabLayout, a Flow and a CollapsibleText, plus two included sub-layouts that are each
 * held as their own binding. inflate creates the tree from R.layout.new_series_activity_layout and
 * passes the root to bind. bind looks up each view by id in a fixed order and throws a
 * NullPointerException naming the first required id that is absent. Two optional views are stored
 * as null when the layout lacks them. The root is kept as a plain View, so no root class is
 * required.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;
import com.welmeren.presentation.components.CollapsibleText;

/**
 * The constructor is private, so instances come only from bind.
 */
public final class NewSeriesActivityLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addToWatchlistTv;

  @NonNull
  public final CollapsibleText collapsibleDescription;

  /**
   * Holds a nested binding rather than a view: bind finds the included layout's root by id and
   * passes it to ContentNotAvailableLayoutBinding.bind, and callers reach that layout's children
   * through this field.
   */
  @NonNull
  public final ContentNotAvailableLayoutBinding contentNotAvailable;

  /**
   * Kept as a plain View, so only its id, not its class, is required.
   */
  @NonNull
  public final View contentPanel;

  @NonNull
  public final ContentProgressBarBinding contentProgressBar;

  @NonNull
  public final Flow labelsFlow;

  /**
   * This field and leftPane are null when the inflated variant lacks their ids, so callers must
   * check them before use.
   */
  @Nullable
  public final ImageView landscapeSeriesBackground;

  @Nullable
  public final ScrollView leftPane;

  @NonNull
  public final TextView pdfTv;

  @NonNull
  public final TextView seasonCountTv;

  @NonNull
  public final TextView seasonPickerButton;

  @NonNull
  public final TextView seriesAlternativeLoginButton;

  @NonNull
  public final ImageView seriesAnimatedTick;

  @NonNull
  public final TextView seriesBuyButton;

  @NonNull
  public final RecyclerView seriesGridListRecycler;

  @NonNull
  public final ImageView seriesHeaderImage;

  @NonNull
  public final RecyclerView seriesListRecycler;

  @NonNull
  public final Button seriesLoginButton;

  @NonNull
  public final Button seriesSubscribeButton;

  @NonNull
  public final TextView seriesTitleTv;

  @NonNull
  public final ProgressBar seriesWatchlistProgress;

  @NonNull
  public final TextView showGenre;

  @NonNull
  public final Button showGuidance;

  @NonNull
  public final TextView showRating;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView trailerTv;

  /**
   * Receives the nested bindings already built by bind rather than their root views, and stores
   * every argument as given, including null for the two optional views.
   */
  private NewSeriesActivityLayoutBinding(@NonNull View rootView, @NonNull TextView addToWatchlistTv,
      @NonNull CollapsibleText collapsibleDescription,
      @NonNull ContentNotAvailableLayoutBinding contentNotAvailable, @NonNull View contentPanel,
      @NonNull ContentProgressBarBinding contentProgressBar, @NonNull Flow labelsFlow,
      @Nullable ImageView landscapeSeriesBackground, @Nullable ScrollView leftPane,
      @NonNull TextView pdfTv, @NonNull TextView seasonCountTv, @NonNull TextView seasonPickerButton,
      @NonNull TextView seriesAlternativeLoginButton, @NonNull ImageView seriesAnimatedTick,
      @NonNull TextView seriesBuyButton, @NonNull RecyclerView seriesGridListRecycler,
      @NonNull ImageView seriesHeaderImage, @NonNull RecyclerView seriesListRecycler,
      @NonNull Button seriesLoginButton, @NonNull Button seriesSubscribeButton,
      @NonNull TextView seriesTitleTv, @NonNull ProgressBar seriesWatchlistProgress,
      @NonNull TextView showGenre, @NonNull Button showGuidance, @NonNull TextView showRating,
      @NonNull TabLayout tabLayout, @NonNull TextView trailerTv) {
    this.rootView = rootView;
    this.addToWatchlistTv = addToWatchlistTv;
    this.collapsibleDescription = collapsibleDescription;
    this.contentNotAvailable = contentNotAvailable;
    this.contentPanel = contentPanel;
    this.contentProgressBar = contentProgressBar;
    this.labelsFlow = labelsFlow;
    this.landscapeSeriesBackground = landscapeSeriesBackground;
    this.leftPane = leftPane;
    this.pdfTv = pdfTv;
    this.seasonCountTv = seasonCountTv;
    this.seasonPickerButton = seasonPickerButton;
    this.seriesAlternativeLoginButton = seriesAlternativeLoginButton;
    this.seriesAnimatedTick = seriesAnimatedTick;
    this.seriesBuyButton = seriesBuyButton;
    this.seriesGridListRecycler = seriesGridListRecycler;
    this.seriesHeaderImage = seriesHeaderImage;
    this.seriesListRecycler = seriesListRecycler;
    this.seriesLoginButton = seriesLoginButton;
    this.seriesSubscribeButton = seriesSubscribeButton;
    this.seriesTitleTv = seriesTitleTv;
    this.seriesWatchlistProgress = seriesWatchlistProgress;
    this.showGenre = showGenre;
    this.showGuidance = showGuidance;
    this.showRating = showRating;
    this.tabLayout = tabLayout;
    this.trailerTv = trailerTv;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must attach getRoot itself.
   */
  @NonNull
  public static NewSeriesActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, because with true LayoutInflater
   * returns the parent instead of the new root and bind would search the wrong view; attaching is
   * done afterwards with addView. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static NewSeriesActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_series_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is never cast, so any view type is accepted as root. A lookup can fail in two ways: a
   * required id is absent, or the view found is of the wrong class, which the generic findViewById
   * reports as ClassCastException on assignment.
   */
  @NonNull
  public static NewSeriesActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Required lookups run in field order. For example, if both add_to_watchlist_tv and trailer_tv
    // are absent, the message names add_to_watchlist_tv and no later lookup or nested bind runs.
    missingId: {
      id = R.id.add_to_watchlist_tv;
      TextView addToWatchlistTv = rootView.findViewById(id);
      if (addToWatchlistTv == null) {
        break missingId;
      }

      id = R.id.collapsible_description_tv;
      // The view under collapsible_description_tv must be a CollapsibleText; the field name
      // differs from the id.
      CollapsibleText collapsibleDescription = rootView.findViewById(id);
      if (collapsibleDescription == null) {
        break missingId;
      }

      id = R.id.content_not_available_layout;
      // The include's root is found as a plain View and null-checked here, and only then handed to
      // ContentNotAvailableLayoutBinding.bind.
      View contentNotAvailable = rootView.findViewById(id);
      if (contentNotAvailable == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything it throws surfaces ahead of a missing
      // id further down.
      ContentNotAvailableLayoutBinding binding_contentNotAvailable = ContentNotAvailableLayoutBinding.bind(contentNotAvailable);

      id = R.id.content_panel;
      View contentPanel = rootView.findViewById(id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      View contentProgressBar = rootView.findViewById(id);
      if (contentProgressBar == null) {
        break missingId;
      }
      // Uses the same include pattern as content_not_available_layout: the found root is wrapped
      // in ContentProgressBarBinding, and the constructor receives the binding rather than the
      // view.
      ContentProgressBarBinding binding_contentProgressBar = ContentProgressBarBinding.bind(contentProgressBar);

      id = R.id.labels_flow;
      Flow labelsFlow = rootView.findViewById(id);
      if (labelsFlow == null) {
        break missingId;
      }

      // Present only in some layout variants, so these may be null.
      ImageView landscapeSeriesBackground = rootView.findViewById(R.id.landscape_series_background);

      // These two lookups neither set id nor break, so their absence can never trigger the
      // exception, and pdf_tv is looked up next either way.
      ScrollView leftPane = rootView.findViewById(R.id.left_pane);

      id = R.id.pdf_tv;
      TextView pdfTv = rootView.findViewById(id);
      if (pdfTv == null) {
        break missingId;
      }

      id = R.id.season_count_tv;
      TextView seasonCountTv = rootView.findViewById(id);
      if (seasonCountTv == null) {
        break missingId;
      }

      id = R.id.season_picker_button;
      TextView seasonPickerButton = rootView.findViewById(id);
      if (seasonPickerButton == null) {
        break missingId;
      }

      id = R.id.series_alternative_login_button;
      TextView seriesAlternativeLoginButton = rootView.findViewById(id);
      if (seriesAlternativeLoginButton == null) {
        break missingId;
      }

      id = R.id.seriesAnimatedTick;
      ImageView seriesAnimatedTick = rootView.findViewById(id);
      if (seriesAnimatedTick == null) {
        break missingId;
      }

      id = R.id.series_buy_button;
      TextView seriesBuyButton = rootView.findViewById(id);
      if (seriesBuyButton == null) {
        break missingId;
      }

      id = R.id.series_grid_list_recycler;
      RecyclerView seriesGridListRecycler = rootView.findViewById(id);
      if (seriesGridListRecycler == null) {
        break missingId;
      }

      id = R.id.series_header_image;
      ImageView seriesHeaderImage = rootView.findViewById(id);
      if (seriesHeaderImage == null) {
        break missingId;
      }

      id = R.id.series_list_recycler;
      RecyclerView seriesListRecycler = rootView.findViewById(id);
      if (seriesListRecycler == null) {
        break missingId;
      }

      id = R.id.series_login_button;
      Button seriesLoginButton = rootView.findViewById(id);
      if (seriesLoginButton == null) {
        break missingId;
      }

      id = R.id.series_subscribe_button;
      Button seriesSubscribeButton = rootView.findViewById(id);
      if (seriesSubscribeButton == null) {
        break missingId;
      }

      id = R.id.series_title_tv;
      TextView seriesTitleTv = rootView.findViewById(id);
      if (seriesTitleTv == null) {
        break missingId;
      }

      id = R.id.series_watchlist_progress;
      ProgressBar seriesWatchlistProgress = rootView.findViewById(id);
      if (seriesWatchlistProgress == null) {
        break missingId;
      }

      id = R.id.show_genre;
      TextView showGenre = rootView.findViewById(id);
      if (showGenre == null) {
        break missingId;
      }

      id = R.id.show_guidance;
      Button showGuidance = rootView.findViewById(id);
      if (showGuidance == null) {
        break missingId;
      }

      id = R.id.show_rating;
      TextView showRating = rootView.findViewById(id);
      if (showRating == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.trailer_tv;
      TextView trailerTv = rootView.findViewById(id);
      if (trailerTv == null) {
        break missingId;
      }

      // Reached only when all twenty-four required lookups succeed. The nested bindings are passed
      // in place of the views they were built from.
      return new NewSeriesActivityLayoutBinding(rootView, addToWatchlistTv, collapsibleDescription,
          binding_contentNotAvailable, contentPanel, binding_contentProgressBar, labelsFlow,
          landscapeSeriesBackground, leftPane, pdfTv, seasonCountTv, seasonPickerButton,
          seriesAlternativeLoginButton, seriesAnimatedTick, seriesBuyButton, seriesGridListRecycler,
          seriesHeaderImage, seriesListRecycler, seriesLoginButton, seriesSubscribeButton,
          seriesTitleTv, seriesWatchlistProgress, showGenre, showGuidance, showRating, tabLayout,
          trailerTv);
    }
    // id still names the failing lookup, and getResourceName renders it as package:id/entry, for
    // example ending in id/trailer_tv when only trailer_tv is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
