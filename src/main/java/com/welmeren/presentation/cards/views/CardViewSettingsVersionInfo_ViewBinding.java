/*
 * Assigns the version card's three text fields from a source view and clears them on unbind. Each
 * lookup is required and checked against AppCompatTextView, so a missing view or one of another
 * type throws during binding. The target reference is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.welmeren.presentation.cards.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class CardViewSettingsVersionInfo_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private CardViewSettingsVersionInfo target;

  public CardViewSettingsVersionInfo_ViewBinding(CardViewSettingsVersionInfo target, View source) {
    this.target = target;

    target.appName = Utils.findRequiredViewAsType(source, R.id.settings_app_name, "field 'appName'", AppCompatTextView.class);
    target.cc = Utils.findRequiredViewAsType(source, R.id.settings_cc, "field 'cc'", AppCompatTextView.class);
    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.settings_version_number, "field 'versionNumber'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CardViewSettingsVersionInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.cc = null;
    target.versionNumber = null;
  }
}
