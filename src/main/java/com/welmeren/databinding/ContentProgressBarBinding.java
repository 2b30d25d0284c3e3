/*
 * Wraps the inflated progress layout. inflate creates the view tree and attaches it to the parent
 * only on request. bind finds the progress bar and pairs it with the root FrameLayout, so holders
 * of the binding reach both directly.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;

/** View binding of layout/content_progress_bar.xml, in the form the build's view binding generates. */
public final class ContentProgressBarBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ContentProgressBarBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProgressBarBinding bind(@NonNull View rootView) {
    ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
    // A layout without progress_bar fails here at once, with the missing id in the message, rather
    // than giving a binding with a null field. A root that is not a FrameLayout fails next, at the
    // cast, with a ClassCastException.
    if (progressBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress_bar)));
    }
    return new ContentProgressBarBinding((FrameLayout) rootView, progressBar);
  }
}
