/*
 * Connects ShowActivity's views to its fields, and the download view's click to onDownloadClicked.
 * unbind() undoes both. The constructor looks each view up in source. unbind() nulls the target's
 * fields and removes the listener, so the binding holds none of the activity's views afterwards.
 */
package com.welmeren.presentation.details.show;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import com.welmeren.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** ButterKnife's binding of ShowActivity's views, in the form its processor generates. */
public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;
  /**
   * Kept only so unbind() can remove the click listener from it.
   */
  private View viewTvDownload;

  public ShowActivity_ViewBinding(ShowActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from source or the view has
    // another type.
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", FrameLayout.class);
    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'noContentLayout'", ConstraintLayout.class);
    target.actionsContainer = Utils.findRequiredViewAsType(source, R.id.show_actions_container, "field 'actionsContainer'", View.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.contentNotAvailableTv = Utils.findRequiredViewAsType(source, R.id.content_not_available_tv, "field 'contentNotAvailableTv'", TextView.class);
    // The same view as tvDownload, looked up again to carry the click listener.
    viewTvDownload = Utils.findRequiredView(source, R.id.tv_download, "method 'onDownloadClicked'");
    // The debouncing listener drops further clicks until the current one's frame has passed, so a
    // quick double tap calls onDownloadClicked once.
    viewTvDownload.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShowActivity target = this.target;
    // A second unbind() throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomContainer = null;
    target.noContentLayout = null;
    target.actionsContainer = null;
    target.progressBar = null;
    target.tvDownload = null;
    target.contentNotAvailableTv = null;

    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
  }
}
