/*
 * Builds activity options from the chosen animation and launches an intent from the held activity.
 * The with-methods only store state and return this for chaining; start reads all of it, so they
 * must be called before start. A set request code sends the launch through startActivityForResult,
 * otherwise through startActivity.
 */
package com.welmeren.presentation.base.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.realstories.android.R;
import com.welmeren.presentation.base.navigation.animation.ActivityAnimation;

/** Starts a screen from an activity with an entrance animation, for a result when a request code is given. */
public class IntentDispatcher {

    private final Activity activity;
    private ActivityAnimation animation;
    private View view;
    /**
     * Boxed so that null means no request code; any int, 0 included, then asks for a result.
     */
    private Integer requestCode;

    public IntentDispatcher(Activity activity) {
        this.activity = activity;
    }

    public IntentDispatcher withAnimation(ActivityAnimation animation) {
        this.animation = animation;
        return this;
    }

    /** The view a SCALE_UP_FROM_VIEW animation grows from; without one the screen just opens. */
    public IntentDispatcher withView(View view) {
        this.view = view;
        return this;
    }

    public IntentDispatcher withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start(Intent intent) {
        // Stays null when no animation is set, or when SCALE_UP_FROM_VIEW has no view, and the
        // launch then passes null options.
        ActivityOptionsCompat options = null;
        if (animation == ActivityAnimation.SLIDE_UP_FROM_BOTTOM) {
            options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_up_from_bottom, R.anim.stay);
        } else if (animation == ActivityAnimation.SCALE_UP_FROM_VIEW && view != null) {
            // Scales from the view's own bounds, starting at its top-left corner with its full
            // width and height.
            options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        }
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
        } else {
            activity.startActivity(intent, options == null ? null : options.toBundle());
        }
    }
}
