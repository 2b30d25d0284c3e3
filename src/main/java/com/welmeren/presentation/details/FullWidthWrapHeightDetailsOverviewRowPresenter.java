/*
 * Extends leanback's full-width overview row presenter so that each new row view holder gets a
 * wrap-content or fixed height, a focusable or non-focusable description frame, and a focus
 * listener on that frame. The frame listener forwards to whatever setFocusChangeListener stored
 * last and reads that field at event time, so a listener set after holders exist still receives
 * their focus changes. wrapHeight is true unless the three-argument constructor sets it.
 */
package com.welmeren.presentation.details;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.realstories.android.R;

public class FullWidthWrapHeightDetailsOverviewRowPresenter extends FullWidthDetailsOverviewRowPresenter {

    /**
     * Has no setter, so only the constructor chooses it; it is read when each view holder is
     * created.
     */
    private boolean wrapHeight = true;
    private boolean focusable = true;
    private View.OnFocusChangeListener focusChangeListener;

    public FullWidthWrapHeightDetailsOverviewRowPresenter(Presenter detailsPresenter) {
        super(detailsPresenter);
    }

    public FullWidthWrapHeightDetailsOverviewRowPresenter(
            Presenter detailsPresenter,
            DetailsOverviewLogoPresenter logoPresenter, boolean wrapHeight) {
        super(detailsPresenter, logoPresenter);
        this.wrapHeight = wrapHeight;
    }

    public boolean isWrapHeight() {
        return wrapHeight;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        ViewHolder vh = (ViewHolder) super.createRowViewHolder(parent);
        applyWrapHeight(vh.getOverviewView());
        // focusable is read here, so setFocusable affects only view holders created afterwards.
        vh.getDetailsDescriptionFrame().setFocusable(focusable);

        bindFocusListener(vh.getDetailsDescriptionFrame());

        return vh;
    }

    private void applyWrapHeight(ViewGroup group) {
        ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
        // The height below is changed on the same LayoutParams instance the view now holds.
        group.setLayoutParams(layoutParams);
        if (isWrapHeight()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            group.setMinimumHeight(group.getResources().getDimensionPixelSize(R.dimen.details_overview_min_height));

            // The extra padding is added to the current bottom padding; for example, 8 px existing
            // plus a 24 px dimension gives 32 px. Each holder creates a new view, so each view
            // gets the extra once.
            int paddingBottom = group.getResources().getDimensionPixelSize(R.dimen.details_overview_passing_bottom);
            paddingBottom += group.getPaddingBottom();
            group.setPadding(group.getPaddingLeft(), group.getPaddingTop(), group.getPaddingRight(), paddingBottom);

        } else {
            // A fixed height of 105 pixels, not scaled for density, with no minimum height or
            // extra padding.
            layoutParams.height = 105;
        }
    }

    private void bindFocusListener(ViewGroup view) {
        // The lambda goes through onFocusChange, which checks focusChangeListener on every event,
        // so no listener means focus changes are ignored.
        view.setOnFocusChangeListener((v, hasFocus) -> this.onFocusChange(v, hasFocus));
    }

    private void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }
}
