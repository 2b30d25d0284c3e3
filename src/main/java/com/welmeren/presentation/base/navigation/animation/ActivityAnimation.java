package com.welmeren.presentation.base.navigation.animation;

/** How a screen opened through IntentDispatcher comes in. */
public enum ActivityAnimation {
    /** Slides up from the bottom edge over the current screen. */
    SLIDE_UP_FROM_BOTTOM,
    /** Grows out of the view that was tapped. */
    SCALE_UP_FROM_VIEW
}
