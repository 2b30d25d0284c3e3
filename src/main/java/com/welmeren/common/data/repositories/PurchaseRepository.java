package com.welmeren.common.data.repositories;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

/** The user's subscriptions, and store purchases sent to the API to become subscriptions. */
public class PurchaseRepository {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;

  public PurchaseRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** Sends a store purchase as a receipt; the API answers with the user's subscriptions. */
  public Observable<List<ApiSubscription>> postPurchase(String userId, InAppPurchaseModel purchase, String token) {
    return apiDataSource.postReceipt(userId, purchase, token);
  }

  public Observable<List<ApiSubscription>> getSubscriptions(String userId, String token) {
    return apiDataSource.getSubscriptions(userId, token);
  }

  /** The subscriptions as the API has them now, before a purchase is asked for. */
  public Observable<List<ApiSubscription>> refreshSubscriptions(String userId, String token) {
    return getSubscriptions(userId, token);
  }

  public Single<ActiveSubscription> getActiveSubscription(String userId) {
    return apiDataSource.getActiveSubscription(userId, "Bearer " + sharedPrefDataSource.getAuthToken());
  }
}
