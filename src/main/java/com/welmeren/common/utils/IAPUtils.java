package com.welmeren.common.utils;

import android.content.Intent;

import com.eggheadgames.inapppayments.IAPManager;

/** Hands the store's purchase screen result to the in-app payments library. */
public final class IAPUtils {

    private IAPUtils() {
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return IAPManager.handleActivityResult(requestCode, resultCode, data);
    }
}
