/*
 * Implements Butterknife's generated binding for the series overview holder. The constructor looks
 * up two required text views in the source view and assigns them to the holder's fields. unbind
 * clears those fields and its own target reference.
 */
package com.welmeren.presentation.details.series;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class SeriesDetailsRowPresenter$SeriesViewHolder_ViewBinding implements Unbinder {
  private SeriesDetailsRowPresenter.SeriesViewHolder target;

  public SeriesDetailsRowPresenter$SeriesViewHolder_ViewBinding(
      SeriesDetailsRowPresenter.SeriesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an AppCompatTextView,
    // so binding fails at once instead of leaving null fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SeriesDetailsRowPresenter.SeriesViewHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
  }
}
