/*
 * Wraps the inflated not-available layout. inflate builds the view tree, adds it to the parent
 * only when asked, and hands it to bind. bind finds the message TextView and keeps it with the
 * root FrameLayout, so callers can reach both without further lookups.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;

/** View binding of layout/content_not_available_layout.xml, in the form the build's view binding generates. */
public final class ContentNotAvailableLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView message;

  private ContentNotAvailableLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNotAvailableLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards means the returned view is the layout's own root,
    // not the parent, so bind can cast it. The parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.content_not_available_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNotAvailableLayoutBinding bind(@NonNull View rootView) {
    TextView message = rootView.findViewById(R.id.message);
    if (message == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.message)));
    }
    return new ContentNotAvailableLayoutBinding((FrameLayout) rootView, message);
  }
}
