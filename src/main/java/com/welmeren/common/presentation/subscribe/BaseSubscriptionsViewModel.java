package com.welmeren.common.presentation.subscribe;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.billing.InAppPurchaseModel;
import com.billing.SubscriptionServiceListener;
import com.realstories.android.R;
import com.welmeren.common.data.models.api.models.SubscriptionSuccess;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.models.InAppProductUiModel;
import com.welmeren.common.presentation.models.NewSubscriptionUiModel;
import com.welmeren.common.presentation.models.SubscribeUiModel;

import java.util.Map;

/**
 * Sells the plans of the start-up file through the store: a signed-out user is sent to log in
 * first; a purchase is posted as a receipt and the account's subscriptions fetched again.
 */
public abstract class BaseSubscriptionsViewModel extends BaseViewModel {

    /** The store this build sells through. */
    public enum Store {
        GOOGLE("google");

        private final String platform;

        Store(String platform) {
            this.platform = platform;
        }

        public String getPlatform() {
            return platform;
        }
    }

    private final MutableLiveData<Boolean> subscriptionResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> subscriptionError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> purchaseInProgress = new MutableLiveData<>();
    private final MutableLiveData<String> productToPurchase = new MutableLiveData<>();
    private final MutableLiveData<CUSTOM_AUTH0_TYPE> customAuth0Type = new MutableLiveData<>();
    private final MutableLiveData<MM_AUTH_TYPE> mmAuthType = new MutableLiveData<>();

    private final SubscriptionServiceListener purchaseListener = new SimpleSubscriptionsListener() {
        @Override
        public void onSubscriptionPurchased(InAppPurchaseModel purchase) {
            getAccountDataSource().setPendingPurchase(purchase);
            fetchSubscriptions(() -> {
                // the receipt is in; one the API refused stays pending, to go again at the next session check
                getAccountDataSource().setPendingPurchase(null);
                purchaseInProgress.postValue(false);
                subscriptionResult.postValue(true);
            });
        }

        @Override
        public void onSubscriptionCancelled() {
            purchaseInProgress.postValue(false);
            subscriptionError.postValue(true);
        }
    };

    public abstract void injectDependencies(SSActivityComponent component);

    @Override
    public void inject(SSActivityComponent component) {
        injectDependencies(component);
    }

    public MutableLiveData<Boolean> getSubscriptionResult() {
        return subscriptionResult;
    }

    public MutableLiveData<Boolean> getPurchaseInProgress() {
        return purchaseInProgress;
    }

    public MutableLiveData<String> getProductToPurchase() {
        return productToPurchase;
    }

    public SubscriptionServiceListener getPurchaseListener() {
        return purchaseListener;
    }

    public MutableLiveData<CUSTOM_AUTH0_TYPE> getCustomAuth0Type() {
        return customAuth0Type;
    }

    public MutableLiveData<MM_AUTH_TYPE> getMmAuthType() {
        return mmAuthType;
    }

    public Store getBillingManager() {
        return Store.GOOGLE;
    }

    /** The start-up file's success screen for this store, if it has one. */
    public SubscriptionSuccess getSubscriptionSuccess(String platform) {
        Map<String, SubscriptionSuccess> screens = getStartUpFile().getSubscriptionSuccess();
        return screens == null ? null : screens.get(platform);
    }

    public boolean shouldShowSubscribeSuccess() {
        return getSubscriptionSuccess(getBillingManager().getPlatform()) != null;
    }

    public boolean shouldShowFreeSubscriptions() {
        return getResourceProvider().getBoolean(R.bool.show_free_subscriptions);
    }

    /** Each plan on offer as a store product: its name, price and description. */
    public SubscribeUiModel getSubscribeUiModel() {
        return SubscribeUiModel.fromPlans(getAccountDataSource().getSubscriptionPlans(), getResourceProvider());
    }

    public void selectProduct(InAppProductUiModel product, Activity activity, boolean loginFirst) {
        purchase(product.getProductId(), loginFirst);
    }

    public void subscribe(NewSubscriptionUiModel plan, Activity activity, Boolean loginFirst) {
        purchase(plan.getPlan().getExternalId(), loginFirst);
    }

    /** Starts the purchase; a signed-out user logs in first, by the login type of this build. */
    private void purchase(String productId, boolean loginFirst) {
        if (loginFirst && isUserSignedOut()) {
            LoginType type = LoginConfiguration.LOGIN.getLoginType();
            mmAuthType.postValue(type == LoginType.EMAIL ? MM_AUTH_TYPE.LOGIN_LEGACY : MM_AUTH_TYPE.LOGIN_DEVICE_FLOW);
            return;
        }
        purchaseInProgress.postValue(true);
        productToPurchase.postValue(productId);
    }
}
