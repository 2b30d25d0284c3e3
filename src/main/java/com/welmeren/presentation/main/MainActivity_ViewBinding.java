/*
 * Looks up ten views in the source view by id and assigns each to its MainActivity field.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field in
 * its message. unbind sets every field back to null and can run only once.
 */
package com.welmeren.presentation.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.realstories.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** Binds MainActivity's @BindView fields, in the form ButterKnife generates. */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The target is non-null from the constructor until unbind, and null marks the bindings as
   * cleared.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
    // Every id below must exist in the layout passed as source, or the constructor throws before
    // the activity can use any field.
    target.bottomNavView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavView'", BottomNavigationView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.radioPlayerView = Utils.findRequiredViewAsType(source, R.id.radio_player, "field 'radioPlayerView'", ViewGroup.class);
    target.radioChannelName = Utils.findRequiredViewAsType(source, R.id.radio_channel_title, "field 'radioChannelName'", TextView.class);
    target.radioChannelSong = Utils.findRequiredViewAsType(source, R.id.radio_channel_song, "field 'radioChannelSong'", TextView.class);
    target.radioImage = Utils.findRequiredViewAsType(source, R.id.radio_image, "field 'radioImage'", ImageView.class);
    target.radioCloseButton = Utils.findRequiredViewAsType(source, R.id.radio_X_button, "field 'radioCloseButton'", AppCompatImageButton.class);
    target.radioProgressBar = Utils.findRequiredViewAsType(source, R.id.radio_progress_bar, "field 'radioProgressBar'", ProgressBar.class);
    target.radioErrorTv = Utils.findRequiredViewAsType(source, R.id.radio_error, "field 'radioErrorTv'", TextView.class);
    target.radioPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.play_stop_button, "field 'radioPlayPauseButton'", AppCompatImageButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing nothing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding drops its own reference first, so it no longer holds the activity.
    this.target = null;
    target.bottomNavView = null;
    target.coordinatorLayout = null;
    target.radioPlayerView = null;
    target.radioChannelName = null;
    target.radioChannelSong = null;
    target.radioImage = null;
    target.radioCloseButton = null;
    target.radioProgressBar = null;
    target.radioErrorTv = null;
    target.radioPlayPauseButton = null;
  }
}
