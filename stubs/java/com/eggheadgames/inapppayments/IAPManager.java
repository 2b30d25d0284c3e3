/*
 * Stand-in for the in-app payments library (com.eggheadgames:android-in-app-payments), which no
 * registry here serves. Only the members the app calls. As the library does, it builds the app's
 * own billing service (com.billing.google.NewGoogleBillingService, on Play Billing) and hands it the
 * purchase; the store's answer comes from the Store below. No store is reachable here, so a
 * purchase ends unpaid; tests may put in a store of their own.
 */
package com.eggheadgames.inapppayments;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.billing.BillingService;
import com.billing.SubscriptionServiceListener;
import com.billing.google.NewGoogleBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IAPManager {

    /** The store's side of a purchase. */
    public interface Store {
        /** The purchases the store makes for the product, or null when the user leaves unpaid. */
        List<Purchase> purchase(String sku);
    }

    /** No store is reachable here: every purchase ends unpaid. */
    public static Store store = sku -> null;

    private static final List<SubscriptionServiceListener> LISTENERS = new ArrayList<>();
    private static NewGoogleBillingService service;

    private IAPManager() {
    }

    /** Releases the billing service. */
    public static void destroy() {
        if (service != null) {
            service.release();
            service = null;
        }
    }

    /** Stops telling the app's listeners of purchases. */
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

    /** Hands the purchase to the billing service; the store's answer then reaches the listeners through it. */
    public static void buy(Activity activity, String sku, int requestCode) {
        if (service == null) {
            service = new NewGoogleBillingService(activity.getApplicationContext(), Collections.singletonList(sku));
            service.initialize(activity.getFilesDir().getPath());
        }
        BillingService billing = service;
        billing.removeListeners();
        for (SubscriptionServiceListener listener : LISTENERS) {
            billing.addListener(listener);
        }
        billing.purchase(activity, new ReceiptMetadataModel(sku, null, sku, null, null), requestCode);
        List<Purchase> purchases = store.purchase(sku);
        service.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(purchases == null
                ? BillingClient.BillingResponseCode.USER_CANCELED : BillingClient.BillingResponseCode.OK).build(), purchases);
    }

    /** A store screen's result: the purchase answers through the billing service, not here. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
