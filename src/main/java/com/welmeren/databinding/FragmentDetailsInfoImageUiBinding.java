/*
 * Holds typed references to the views inside the details screen's image block. These include
 * login, play and subscribe controls, a channel icon, a top image, a logo container, a shadow view
 * and a login text. The class has no inflate method, so an instance comes only from bind on a view
 * tree that already exists. FragmentDetailsInfoBinding.bind uses it this way on the view it finds
 * under info_image_ui.
 */
package com.welmeren.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.realstories.android.R;

/**
 * Instances exist only after all eight child lookups have succeeded, so no field is ever null.
 */
public final class FragmentDetailsInfoImageUiBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final FrameLayout logoContainer;

  /**
   * Declared as a plain View, so its lookup succeeds whatever widget type carries that ID.
   */
  @NonNull
  public final View shadow;

  @NonNull
  public final TextView loginTextView;

  private FragmentDetailsInfoImageUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loginButton, @NonNull ImageView playButton, @NonNull Button subscribeButton,
      @NonNull ImageView channelIcon, @NonNull ImageView topImage,
      @NonNull FrameLayout logoContainer, @NonNull View shadow, @NonNull TextView loginTextView) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.playButton = playButton;
    this.subscribeButton = subscribeButton;
    this.channelIcon = channelIcon;
    this.topImage = topImage;
    this.logoContainer = logoContainer;
    this.shadow = shadow;
    this.loginTextView = loginTextView;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast below throws after every lookup has passed.
   */
  @NonNull
  public static FragmentDetailsInfoImageUiBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID left in id.
    int id;
    // The labelled block ends at the first missing child and leaves that child's ID in id. Later
    // lookups do not run.
    missingId: {
      id = R.id.btn_login;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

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

      id = R.id.iv_icon_channel;
      ImageView channelIcon = rootView.findViewById(id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.logo_container;
      FrameLayout logoContainer = rootView.findViewById(id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.text_view_login;
      TextView loginTextView = rootView.findViewById(id);
      if (loginTextView == null) {
        break missingId;
      }

      // playButton is found as an ImageView even though loginButton and subscribeButton are found
      // as Buttons.
      return new FragmentDetailsInfoImageUiBinding((ConstraintLayout) rootView, loginButton,
          playButton, subscribeButton, channelIcon, topImage, logoContainer, shadow, loginTextView);
    }
    // Runs only when a break skipped the return, and turns id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
