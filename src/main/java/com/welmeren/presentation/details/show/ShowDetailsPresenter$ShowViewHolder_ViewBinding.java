/*
 * Looks up the title and description text views of a show view holder in the given source view and
 * stores them on that holder. unbind clears both fields again and may be called at most once after
 * construction.
 */
package com.welmeren.presentation.details.show;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class ShowDetailsPresenter$ShowViewHolder_ViewBinding implements Unbinder {
  private ShowDetailsPresenter.ShowViewHolder target;

  public ShowDetailsPresenter$ShowViewHolder_ViewBinding(ShowDetailsPresenter.ShowViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ShowDetailsPresenter.ShowViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
  }
}
