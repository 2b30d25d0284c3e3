package com.welmeren.common.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, in the form Glide's annotation processor generates: each call hands on
 * to {@link Glide}.
 */
public final class GlideApp {

  private GlideApp() {
  }

  public static RequestManager with(Context context) {
    return Glide.with(context);
  }

  public static RequestManager with(Activity activity) {
    return Glide.with(activity);
  }

  public static RequestManager with(Fragment fragment) {
    return Glide.with(fragment);
  }

  public static RequestManager with(View view) {
    return Glide.with(view);
  }
}
