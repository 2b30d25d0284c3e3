/*
 * Stand-in for the in-app payments library (com.eggheadgames:android-in-app-payments), which no
 * registry here serves. Only the members the app calls; it sells nothing and answers unpaid.
 */
package com.eggheadgames.inapppayments;

import android.app.Activity;
import android.content.Intent;

import com.billing.SubscriptionServiceListener;

import java.util.ArrayList;
import java.util.List;

public final class IAPManager {

    private static final List<SubscriptionServiceListener> LISTENERS = new ArrayList<>();

    private IAPManager() {
    }

    /** Releases the billing connection; this stand-in holds none. */
    public static void destroy() {
    }

    /** Stops telling the app's listeners of purchases; this stand-in makes none to tell. */
    public static void removeListeners() {
        LISTENERS.clear();
    }

    /** Tells this listener of purchases from now on. */
    public static void addListener(SubscriptionServiceListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(SubscriptionServiceListener listener) {
        LISTENERS.remove(listener);
    }

    /** Asks the store for the product: there is no store here, so it closes unpaid, as a user cancelling it. */
    public static void buy(Activity activity, String sku, int requestCode) {
        for (SubscriptionServiceListener listener : new ArrayList<>(LISTENERS)) {
            listener.onSubscriptionCancelled();
        }
    }

    /** A store screen's result: this stand-in opens none, so there is none to take. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
