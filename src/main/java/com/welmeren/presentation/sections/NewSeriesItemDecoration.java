/*
 * Draws a faint separator at the bottom edge of each visible child except the last, using one
 * Paint set up in the constructor.
 */
package com.welmeren.presentation.sections;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A one-pixel line of the given colour between the episodes of a list. */
public class NewSeriesItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public NewSeriesItemDecoration(int color) {
        paint.setColor(color);
        // An alpha of 60 out of 255 replaces the colour's own alpha, so any colour is drawn at
        // about 24% opacity.
        paint.setAlpha(60);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The loop stops before the last visible child, so no line is drawn under the bottom row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
