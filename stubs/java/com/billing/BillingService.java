/*
 * Stand-in for the in-app payments library's billing service base (com.billing.BillingService),
 * which no registry here serves: a store's service reports to it, and it tells the app's
 * listeners.
 */
package com.billing;

import android.app.Activity;

import com.android.vending.billing.IabResult;
import com.eggheadgames.inapppayments.ReceiptMetadataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;

public abstract class BillingService {

    private final List<SubscriptionServiceListener> listeners = new ArrayList<>();

    public void addListener(SubscriptionServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SubscriptionServiceListener listener) {
        listeners.remove(listener);
    }

    public void removeListeners() {
        listeners.clear();
    }

    private List<SubscriptionServiceListener> listeners() {
        return new ArrayList<>(listeners);
    }

    protected void onError(IabResult result) {
        for (SubscriptionServiceListener listener : listeners()) {
            listener.onSubscriptionFailed(result);
        }
    }

    /** The purchases the store still holds for the user: each one restored. */
    protected void onPurchasesQueried(List<InAppPurchaseModel> purchases) {
        for (InAppPurchaseModel purchase : purchases == null ? new ArrayList<InAppPurchaseModel>() : purchases) {
            for (SubscriptionServiceListener listener : listeners()) {
                listener.onSubscriptionRestored(purchase);
            }
        }
    }

    protected void setSkuPrices(Map<String, String> prices) {
        for (SubscriptionServiceListener listener : listeners()) {
            listener.onPricesUpdated(prices);
        }
    }

    protected void onPurchaseUpdated(InAppPurchaseModel purchase) {
        for (SubscriptionServiceListener listener : listeners()) {
            listener.onSubscriptionPurchased(purchase);
        }
    }

    protected void onUserCancelled() {
        for (SubscriptionServiceListener listener : listeners()) {
            listener.onSubscriptionCancelled();
        }
    }

    public void release() {
        listeners.clear();
    }

    public abstract void setDebugEnabled(boolean enabled);

    public abstract void initialize(String folderPath);

    public abstract void purchase(Activity activity, ReceiptMetadataModel receiptMetadata, int requestCode);

    public abstract Single<Boolean> acknowledgeOrConsume(String purchaseToken);
}
