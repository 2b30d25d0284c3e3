package com.welmeren.common.data.repositories;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;

import java.util.List;

import io.reactivex.Observable;

/** The user's subscriptions, and store purchases sent to the API to become subscriptions. */
public class PurchaseRepository {

  private final APIDataSource apiDataSource;

  public PurchaseRepository(APIDataSource apiDataSource) {
    this.apiDataSource = apiDataSource;
  }

  /** Sends a store purchase as a receipt; the API answers with the user's subscriptions. */
  public Observable<List<ApiSubscription>> getReceiptSubscriptions(String userId, InAppPurchaseModel purchase, String token) {
    return apiDataSource.postReceipt(userId, purchase, token);
  }

  public Observable<List<ApiSubscription>> getSubscriptionsForUser(String userId, String token) {
    return apiDataSource.getSubscriptions(userId, token);
  }
}
