/*
 * Assigns CardViewSetting's three view fields from a source view and sets them to null on unbind.
 * Each lookup is required and type-checked, so a missing view or a wrong type throws during
 * binding. A second unbind throws IllegalStateException, and after unbind setTitleText's null
 * check turns it into a no-op.
 */
package com.welmeren.presentation.cards.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class CardViewSetting_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private CardViewSetting target;

  public CardViewSetting_ViewBinding(CardViewSetting target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'mTitleView'", AppCompatTextView.class);
    target.iconBackground = Utils.findRequiredViewAsType(source, R.id.icon_background, "field 'iconBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardViewSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.mTitleView = null;
    target.iconBackground = null;
  }
}
