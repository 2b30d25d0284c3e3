package com.welmeren.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/** Static helpers shared by the screens. */
public final class Utils {

    /** Entitlements that every user has, so they say nothing of a subscription. */
    private static final List<String> IGNORED_ENTITLEMENTS = Arrays.asList("free");

    private Utils() {
    }

    /** Whether the list holds anything. */
    public static boolean hasValue(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Whether the value is there and not empty. */
    public static boolean isAvailable(String value) {
        return value != null && !value.isEmpty();
    }

    /** Whether all these entitlements are ones every user has. */
    public static boolean isIgnoredEntitlement(List<String> entitlements) {
        return IGNORED_ENTITLEMENTS.containsAll(entitlements);
    }

    /** Opens this app's page in the store app, or on the store's web site when no store app is installed. */
    public static void openAppStore(Context context) {
        String packageName = context.getPackageName();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(store);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Whether the device has a network connection now. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
