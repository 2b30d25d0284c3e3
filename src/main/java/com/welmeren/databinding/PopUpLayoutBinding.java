/*
 * Holds typed references to the views of the pop_up_layout resource, whose root must be a
 * ConstraintLayout. inflate builds the hierarchy unattached, can add it to a parent, and passes
 * the root to bind. bind requires every listed view to be present and throws a
 * NullPointerException naming the first one it cannot find. All fields are final and set once by
 * the private constructor.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.realstories.android.R;

public final class PopUpLayoutBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root it receives; getRoot returns it with
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView popUpAlreadySubscribed;

  @NonNull
  public final ImageView popUpBackground;

  @NonNull
  public final Button popUpButton;

  @NonNull
  public final ImageView popUpClose;

  @NonNull
  public final TextView popUpDescription;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of the views it
   * references, which are listed in the layout rather than here.
   */
  @NonNull
  public final Group popUpGroup;

  @NonNull
  public final TextView popUpSignIn;

  @NonNull
  public final TextView popUpTitle;

  @NonNull
  public final ProgressBar progressBar;

  private PopUpLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView popUpAlreadySubscribed, @NonNull ImageView popUpBackground,
      @NonNull Button popUpButton, @NonNull ImageView popUpClose,
      @NonNull TextView popUpDescription, @NonNull Group popUpGroup, @NonNull TextView popUpSignIn,
      @NonNull TextView popUpTitle, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.popUpAlreadySubscribed = popUpAlreadySubscribed;
    this.popUpBackground = popUpBackground;
    this.popUpButton = popUpButton;
    this.popUpClose = popUpClose;
    this.popUpDescription = popUpDescription;
    this.popUpGroup = popUpGroup;
    this.popUpSignIn = popUpSignIn;
    this.popUpTitle = popUpTitle;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. attachToParent true needs a non-null parent.
   * Inflating with attach false keeps root as the layout's own top view for bind, since an
   * attaching inflate would return parent instead.
   */
  @NonNull
  public static PopUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in field order; id keeps the last one tried, so the exception after a break
   * names it.
   */
  @NonNull
  public static PopUpLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block reports the required view that is missing.
    missingId: {
      id = R.id.pop_up_already_subscribed;
      TextView popUpAlreadySubscribed = rootView.findViewById(id);
      if (popUpAlreadySubscribed == null) {
        break missingId;
      }

      id = R.id.pop_up_background;
      ImageView popUpBackground = rootView.findViewById(id);
      if (popUpBackground == null) {
        break missingId;
      }

      id = R.id.pop_up_button;
      Button popUpButton = rootView.findViewById(id);
      if (popUpButton == null) {
        break missingId;
      }

      id = R.id.pop_up_close;
      ImageView popUpClose = rootView.findViewById(id);
      if (popUpClose == null) {
        break missingId;
      }

      id = R.id.pop_up_description;
      TextView popUpDescription = rootView.findViewById(id);
      if (popUpDescription == null) {
        break missingId;
      }

      id = R.id.pop_up_group;
      Group popUpGroup = rootView.findViewById(id);
      if (popUpGroup == null) {
        break missingId;
      }

      id = R.id.pop_up_sign_in;
      TextView popUpSignIn = rootView.findViewById(id);
      if (popUpSignIn == null) {
        break missingId;
      }

      id = R.id.pop_up_title;
      TextView popUpTitle = rootView.findViewById(id);
      if (popUpTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails with a ClassCastException rather than the missing-view error.
      return new PopUpLayoutBinding((ConstraintLayout) rootView, popUpAlreadySubscribed,
          popUpBackground, popUpButton, popUpClose, popUpDescription, popUpGroup, popUpSignIn,
          popUpTitle, progressBar);
    }
    // Resolves the id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
