/*
 * Stand-in for the in-app payments library's purchase listener (com.billing.SubscriptionServiceListener),
 * which no registry here serves. The stand-in store sells nothing: it calls only onSubscriptionCancelled.
 */
package com.billing;

import com.android.vending.billing.IabResult;

import java.util.Map;

public interface SubscriptionServiceListener {

    void onSubscriptionRestored(InAppPurchaseModel purchase);

    void onSubscriptionPurchased(InAppPurchaseModel purchase);

    void onPricesUpdated(Map<String, String> prices);

    void onSubscriptionFailed(IabResult result);

    void onSubscriptionCancelled();
}
