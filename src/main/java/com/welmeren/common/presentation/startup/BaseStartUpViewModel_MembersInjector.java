/*
 * Static setters that fill the start-up view model's dependency fields, one overload of a per
 * type, chosen by the declared type of the argument. Each writes exactly one field and nothing
 * else, keeps no state and can be called in any order. Unlike the show view model's setter, the
 * FeatureFlagDataSource here fills a single field, and a PurchaseRepository is set as well.
 */
package com.welmeren.common.presentation.startup;

import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;

/**
 * Setters for the dependencies the start-up step uses, in the form Dagger generates; they are the
 * BaseViewModel properties of the same types.
 */
public final class BaseStartUpViewModel_MembersInjector {
  /**
   * Private, so there are no instances; only the static overloads are used.
   */
  private BaseStartUpViewModel_MembersInjector() {
  }

  public static void a(BaseStartUpViewModel instance, ResumePlayRepository resumePlayRepository) {
    instance.resumePlayRepository = resumePlayRepository;
  }

  public static void a(BaseStartUpViewModel instance, PurchaseRepository purchaseRepository) {
    // The only setter here for a purchase repository, the dependency the start-up step has beyond
    // the show screen's.
    instance.purchaseRepository = purchaseRepository;
  }

  public static void a(BaseStartUpViewModel instance, EntitlementRepository entitlementRepository) {
    instance.entitlementRepository = entitlementRepository;
  }

  public static void a(BaseStartUpViewModel instance, FeatureFlagDataSource featureFlagDataSource) {
    // Writes featureFlagDataSource alone; no second field shares this object.
    instance.featureFlagDataSource = featureFlagDataSource;
  }

  public static void a(BaseStartUpViewModel instance, AccountDataSource accountDataSource) {
    instance.accountDataSource = accountDataSource;
  }

  public static void a(BaseStartUpViewModel instance, WatchlistDataSource watchlistDataSource) {
    instance.watchlistDataSource = watchlistDataSource;
  }
}
