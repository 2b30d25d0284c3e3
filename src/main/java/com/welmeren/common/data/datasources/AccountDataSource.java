package com.welmeren.common.data.datasources;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.models.PlanSections;
import com.welmeren.common.data.models.api.ApiSubscription;

import java.util.Collections;
import java.util.List;

/** The signed-in user's account as the app knows it now: subscriptions, a pending purchase, plans on offer. */
public class AccountDataSource {

  private List<ApiSubscription> subscriptions = Collections.emptyList();
  private InAppPurchaseModel pendingPurchase;
  private final PlanSections planSections = new PlanSections();

  public List<ApiSubscription> getSubscriptions() {
    return subscriptions;
  }

  public void setSubscriptions(List<ApiSubscription> subscriptions) {
    this.subscriptions = subscriptions;
  }

  /** A store purchase that the API has not yet been told of. */
  public InAppPurchaseModel getPendingPurchase() {
    return pendingPurchase;
  }

  public PlanSections getPlanSections() {
    return planSections;
  }

  /** Whether one of the user's subscriptions grants one of these entitlements. */
  public boolean hasEntitlement(List<String> entitlements) {
    if (entitlements == null) {
      return false;
    }
    for (ApiSubscription subscription : subscriptions) {
      if (entitlements.contains(subscription.getEntitlementName())) {
        return true;
      }
    }
    return false;
  }
}
