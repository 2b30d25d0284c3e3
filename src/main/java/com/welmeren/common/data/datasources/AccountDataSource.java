package com.welmeren.common.data.datasources;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.models.Account;
import com.welmeren.common.data.models.PlanSections;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.models.AccountSettings;
import com.welmeren.common.data.models.api.models.ClientSettings;
import com.welmeren.common.data.models.api.models.PopUpSettings;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.StartUpPopUp;
import com.welmeren.common.presentation.models.NewSubscriptionsUiModel;
import com.welmeren.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

/** The signed-in user's account as the app knows it now: subscriptions, a pending purchase, plans on offer. */
public class AccountDataSource {

  private final SharedPrefDataSource sharedPrefDataSource;
  private List<ApiSubscription> subscriptions = Collections.emptyList();
  private InAppPurchaseModel pendingPurchase;
  private StartUpFile startUpFile = new StartUpFile();
  private final PlanSections planSections = new PlanSections();
  private NewSubscriptionsUiModel subscriptionPlans = new NewSubscriptionsUiModel();
  private final BehaviorSubject<List<ApiSubscription>> subscriptionsSubject = BehaviorSubject.createDefault(subscriptions);

  public AccountDataSource(SharedPrefDataSource sharedPrefDataSource) {
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** The signed-in user; its user id is null when no one is signed in. */
  public Account getAccount() {
    return new Account(sharedPrefDataSource.getUserId());
  }

  /** Whether someone is signed in on this device. */
  public boolean isLoggedIn() {
    return sharedPrefDataSource.getUserId() != null;
  }

  public List<ApiSubscription> getSubscriptions() {
    return subscriptions;
  }

  /** The entitlements the user's subscriptions give, in their order. */
  public List<String> getEntitlementNames() {
    List<String> names = new ArrayList<>();
    for (ApiSubscription subscription : subscriptions) {
      names.add(subscription.getEntitlementName());
    }
    return names;
  }

  public void setSubscriptions(List<ApiSubscription> subscriptions) {
    this.subscriptions = subscriptions;
    subscriptionsSubject.onNext(subscriptions);
  }

  /** The subscriptions now, and each change after, on the main thread whichever thread sets them (screens redraw from it). */
  public Observable<List<ApiSubscription>> observeSubscriptions() {
    return subscriptionsSubject.observeOn(AndroidSchedulers.mainThread());
  }

  /** A store purchase that the API has not yet been told of. */
  public InAppPurchaseModel getPendingPurchase() {
    return pendingPurchase;
  }

  public void setPendingPurchase(InAppPurchaseModel pendingPurchase) {
    this.pendingPurchase = pendingPurchase;
  }

  /** The plans on offer, by group. */
  public NewSubscriptionsUiModel getSubscriptionPlans() {
    return subscriptionPlans;
  }

  public void setSubscriptionPlans(NewSubscriptionsUiModel subscriptionPlans) {
    this.subscriptionPlans = subscriptionPlans;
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

  /** Whether the user holds a subscription beyond what every user has. */
  public boolean isSubscribed() {
    for (ApiSubscription subscription : subscriptions) {
      if (!Utils.isIgnoredEntitlement(Collections.singletonList(subscription.getEntitlementName()))) {
        return true;
      }
    }
    return false;
  }

  /** Whether the user bought what grants one of these entitlements. */
  public boolean isPurchased(List<String> entitlements) {
    return hasEntitlement(entitlements);
  }

  /** Whether the user may open content that needs these entitlements: none needed, or one held. */
  public boolean hasAccess(List<String> entitlements) {
    return entitlements == null || entitlements.isEmpty() || hasEntitlement(entitlements);
  }

  /** Takes this client's settings from the start-up file. */
  public void setStartUpFile(StartUpFile startUpFile) {
    this.startUpFile = startUpFile;
  }

  public ClientSettings getClientSettings() {
    return startUpFile.getClientSettings();
  }

  /** The start-up pop-up, or null when the start-up file has none. */
  public StartUpPopUp getPopUp() {
    return startUpFile.getPopUp();
  }

  public PopUpSettings getPopUpSettings() {
    return startUpFile.getPopUpSettings();
  }

  /** Whether this client sells subscriptions. */
  public boolean isSubscriptionEnabled() {
    return startUpFile.isSubscriptionEnabled();
  }

  public AccountSettings getAccountSettings() {
    return startUpFile.getAccountSettings();
  }
}
