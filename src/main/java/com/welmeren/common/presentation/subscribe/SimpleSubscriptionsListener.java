/*
 * Empty bodies for the five SubscriptionServiceListener callbacks declared here, so a subclass
 * overrides only the events it reacts to. The purchase listener in BaseSubscriptionsViewModel, for
 * one, overrides just onSubscriptionPurchased and onSubscriptionCancelled.
 */
package com.welmeren.common.presentation.subscribe;

import com.android.vending.billing.IabResult;
import com.billing.InAppPurchaseModel;
import com.billing.SubscriptionServiceListener;

import java.util.Map;

/** A purchase listener that ignores every event its subclass does not override. */
public abstract class SimpleSubscriptionsListener implements SubscriptionServiceListener {

    @Override
    public void onSubscriptionRestored(InAppPurchaseModel purchase) {
    }

    @Override
    public void onSubscriptionPurchased(InAppPurchaseModel purchase) {
    }

    @Override
    public void onPricesUpdated(Map<String, String> prices) {
    }

    @Override
    public void onSubscriptionFailed(IabResult result) {
    }

    @Override
    public void onSubscriptionCancelled() {
    }
}
