/*
 * Connects the six view fields of a grid tile holder to child views found by id under a source
 * view, and disconnects them again on unbind. The constructor keeps the holder as target and fills
 * each field in turn. unbind clears the target before nulling the fields, so a second unbind
 * fails.
 */
package com.welmeren.presentation.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class SectionsGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SectionsGridAdapter.ViewHolder target;

  @UiThread
  public SectionsGridAdapter$ViewHolder_ViewBinding(SectionsGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is not found under source, so the inflated layout
    // must contain all six views.
    target.rootV = Utils.findRequiredView(source, R.id.rootV, "field 'rootV'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.exploreIv, "field 'imageView'", ImageView.class);
    target.padlockIcon = Utils.findRequiredViewAsType(source, R.id.radio_tile_padlock, "field 'padlockIcon'", ImageView.class);
    target.freeLabel = Utils.findRequiredViewAsType(source, com.realstories.android.R.id.freeLabel, "field 'freeLabel'", TextView.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", ImageView.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.radio_tile_placeholder, "field 'placeholder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionsGridAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootV = null;
    target.imageView = null;
    target.padlockIcon = null;
    target.freeLabel = null;
    target.liveStatus = null;
    target.placeholder = null;
  }
}
