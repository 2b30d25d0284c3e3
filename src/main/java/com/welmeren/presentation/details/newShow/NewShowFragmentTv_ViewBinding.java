/*
 * Assigns NewShowFragmentTv's view fields from an inflated root and later clears them. The
 * constructor looks up each id under source and checks its type, so a missing or mistyped view
 * fails during binding rather than at first use. unbind nulls the same fields and drops the
 * target, so a binding can be unbound only once. Ids come from two R classes, the module's and the
 * app package's, so each view's id must exist in the class its line names.
 */
package com.welmeren.presentation.details.newShow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.leanback.widget.HorizontalGridView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.welmeren.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** ButterKnife's binding of NewShowFragmentTv's views, in the form its processor generates. */
public class NewShowFragmentTv_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private NewShowFragmentTv target;

  public NewShowFragmentTv_ViewBinding(NewShowFragmentTv target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message when the id is
    // absent or the view has another type, which tells which field broke.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.show_background_image, "field 'backgroundImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // subtitle and cardView take their ids from the app package's R, not the module's R that the
    // other lookups use.
    target.subtitle = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.subtitle, "field 'subtitle'", TextView.class);
    target.synopsis = Utils.findRequiredViewAsType(source, R.id.synopsis, "field 'synopsis'", TextView.class);
    target.showMoreLabel = Utils.findRequiredViewAsType(source, R.id.showMoreLabel, "field 'showMoreLabel'", TextView.class);
    target.relatedTitle = Utils.findRequiredViewAsType(source, R.id.related_title, "field 'relatedTitle'", TextView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playButton'", Button.class);
    target.watchlistButton = Utils.findRequiredViewAsType(source, R.id.watchlist_btn, "field 'watchlistButton'", Button.class);
    target.continueWatchingRemaining = Utils.findRequiredViewAsType(source, R.id.continueWatchingRemaining, "field 'continueWatchingRemaining'", TextView.class);
    target.resumePlayProgress = Utils.findRequiredViewAsType(source, R.id.resume_progress_bar, "field 'resumePlayProgress'", AnimateHorizontalProgressBar.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", View.class);
    target.horizontalGridView = Utils.findRequiredViewAsType(source, R.id.horizontal_grid_view, "field 'horizontalGridView'", HorizontalGridView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_content_container, "field 'mainContainer'", ViewGroup.class);
    target.darkOverlay = Utils.findRequiredViewAsType(source, R.id.dark_overlay, "field 'darkOverlay'", View.class);
    target.contentBlockBanner = Utils.findRequiredViewAsType(source, R.id.content_block_banner, "field 'contentBlockBanner'", ViewGroup.class);
    target.contentBlockBannerText = Utils.findRequiredViewAsType(source, R.id.content_block_banner_text, "field 'contentBlockBannerText'", AppCompatTextView.class);
    target.contentLoadingProgress = Utils.findRequiredViewAsType(source, R.id.content_loading_progress, "field 'contentLoadingProgress'", ProgressBar.class);
    target.cardView = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    NewShowFragmentTv target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the fragment be collected even while this binding object is
    // still held.
    this.target = null;

    // Every field bound in the constructor is nulled here, so the fragment stops holding views of
    // a destroyed layout; a field added to the constructor needs a matching line here.
    target.backgroundImage = null;
    target.title = null;
    target.subtitle = null;
    target.synopsis = null;
    target.showMoreLabel = null;
    target.relatedTitle = null;
    target.playButton = null;
    target.watchlistButton = null;
    target.continueWatchingRemaining = null;
    target.resumePlayProgress = null;
    target.bottomSheet = null;
    target.horizontalGridView = null;
    target.image = null;
    target.mainContainer = null;
    target.darkOverlay = null;
    target.contentBlockBanner = null;
    target.contentBlockBannerText = null;
    target.contentLoadingProgress = null;
    target.cardView = null;
  }
}
