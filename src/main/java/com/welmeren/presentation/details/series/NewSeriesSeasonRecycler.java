package com.welmeren.presentation.details.series;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

public class NewSeriesSeasonRecycler extends VerticalGridView {

    private View nextFocusUpView;

    public NewSeriesSeasonRecycler(Context context) {
        super(context);
    }

    public NewSeriesSeasonRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSeriesSeasonRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNextFocusUpView(View nextFocusUpView) {
        this.nextFocusUpView = nextFocusUpView;
    }

    /**
     * Up from the first row leaves the list for nextFocusUpView and clears the adapter's
     * focused state. If that view was never set, null is returned and no focus target is found.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (direction == FOCUS_UP && getChildAdapterPosition(focused) == 0 && getAdapter() != null) {
            ((SeasonTvAdapter) getAdapter()).setFocused(false);
            return nextFocusUpView;
        } else {
            return super.focusSearch(focused, direction);
        }
    }
}
