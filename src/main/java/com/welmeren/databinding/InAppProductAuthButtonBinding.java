/*
 * Holds typed references to the title and text views of the in_app_product_auth_button layout,
 * whose root is a LinearLayoutCompat. inflate builds the layout, optionally adds it to a parent,
 * and passes the root to bind. bind returns a binding only when both views are found, and
 * otherwise throws a NullPointerException naming the missing ID.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.realstories.android.R;

public final class InAppProductAuthButtonBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView loginButtonText;

  @NonNull
  public final AppCompatTextView loginButtonTitle;

  private InAppProductAuthButtonBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView loginButtonText, @NonNull AppCompatTextView loginButtonTitle) {
    this.rootView = rootView;
    this.loginButtonText = loginButtonText;
    this.loginButtonTitle = loginButtonTitle;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after the
   * inflater has built the layout unattached.
   */
  @NonNull
  public static InAppProductAuthButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.in_app_product_auth_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The text view is looked up before the title view, so when both are absent, the error names
   * iap_plan_login_button_text.
   */
  @NonNull
  public static InAppProductAuthButtonBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.iap_plan_login_button_text;
      AppCompatTextView loginButtonText = rootView.findViewById(id);
      if (loginButtonText == null) {
        break missingId;
      }

      id = R.id.iap_plan_login_button_title;
      AppCompatTextView loginButtonTitle = rootView.findViewById(id);
      if (loginButtonTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. Any other root type makes this cast throw, even
      // after both lookups have passed.
      return new InAppProductAuthButtonBinding((LinearLayoutCompat) rootView, loginButtonText,
          loginButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
