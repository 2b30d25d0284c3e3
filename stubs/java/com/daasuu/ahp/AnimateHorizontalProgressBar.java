/*
 * Stand-in for the AnimateHorizontalProgressBar library (com.daasuu:animateHorizontalProgressBar),
 * which no registry here serves. A horizontal progress bar whose progress can be animated; only the
 * members the app calls.
 */
package com.daasuu.ahp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimateHorizontalProgressBar extends ProgressBar {

    private static final long ANIMATION_MILLIS = 500;

    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    /** Moves the bar from its current progress to the given one. */
    public void setProgressWithAnim(int progress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(ANIMATION_MILLIS);
        animator.start();
    }
}
