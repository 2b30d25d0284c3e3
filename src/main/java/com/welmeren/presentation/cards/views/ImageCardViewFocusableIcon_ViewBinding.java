/*
 * Fills the icon card's ivIcon and iconBackground from a source view and clears them on unbind.
 * Both lookups are required and type-checked, so icon_background must be a FrameLayout in the
 * layout, or binding throws. A second unbind throws IllegalStateException.
 */
package com.welmeren.presentation.cards.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class ImageCardViewFocusableIcon_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind before the fields, marking the binding as spent.
   */
  private ImageCardViewFocusableIcon target;

  public ImageCardViewFocusableIcon_ViewBinding(ImageCardViewFocusableIcon target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.iconBackground = Utils.findRequiredViewAsType(source, R.id.icon_background, "field 'iconBackground'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ImageCardViewFocusableIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.iconBackground = null;
  }
}
