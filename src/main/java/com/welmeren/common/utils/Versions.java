package com.welmeren.common.utils;

import android.os.Build;

/** Checks of the device's Android version. */
public final class Versions {

    private Versions() {
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
