/*
 * Gives grid-type RecyclerView items equal padding on all sides and leaves other items without
 * offsets; getItemOffsets maps the item's view type to a DisplayType and hands the grid cases to
 * applyHalfSpacing.
 */
package com.welmeren.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeren.common.data.models.DisplayType;
import com.welmeren.ssepg.R;

public class EqualSpacingItemSectionsDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int viewType =  parent.getAdapter().getItemViewType(parent.getLayoutManager().getPosition(view));

        // The view type is read as a DisplayType ordinal, so the adapter must return ordinals as
        // view types.
        switch (DisplayType.values()[viewType]) {
            case LARGE_GRID:
            case SMALL_GRID:
            case LARGE_GRID_2x3:
            case SMALL_GRID_2x3:
                int spacing = view.getResources().getDimensionPixelSize(R.dimen.spacing_medium);
                applyHalfSpacing(outRect, spacing);
                break;
            default:
                break;
        }
    }

    private void applyHalfSpacing(Rect outRect, int spacing) {
        // Each side gets half, so adjacent items sit one full spacing apart: 16 px gives 8 px per
        // side.
        int halfSpacing = spacing / 2;
        outRect.left = halfSpacing;
        outRect.right = halfSpacing;
        outRect.bottom = halfSpacing;
        outRect.top = halfSpacing;
    }
}
