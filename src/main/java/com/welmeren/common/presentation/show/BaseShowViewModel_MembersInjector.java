/*
 * Static setters that each write one dependency straight into a field of a BaseShowViewModel, with
 * one overload of a per dependency type. The argument's declared type picks the overload, so the
 * call site decides which field is filled. They keep no state and need no order among themselves,
 * and a field changes only when its own overload is called.
 */
package com.welmeren.common.presentation.show;

import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;
import com.welmeren.common.interactor.GetShowInteractor;

/** Field setters for BaseShowViewModel's injected dependencies, in the form Dagger generates. */
public final class BaseShowViewModel_MembersInjector {
  /**
   * Private, so the class is only used through its static setters and never instantiated.
   */
  private BaseShowViewModel_MembersInjector() {
  }

  /**
   * One FeatureFlagDataSource fills both featureConfig and appConfig, so those two fields always
   * hold the same object once this runs.
   */
  public static void a(BaseShowViewModel instance, FeatureFlagDataSource featureFlagDataSource) {
    instance.featureConfig = featureFlagDataSource;
    instance.appConfig = featureFlagDataSource;
  }

  /**
   * Every setter is named a, so only the parameter type tells them apart; passing null needs a
   * cast to choose one.
   */
  public static void a(BaseShowViewModel instance, GetShowInteractor getShowInteractor) {
    instance.getShowInteractor = getShowInteractor;
  }

  public static void a(BaseShowViewModel instance, AccountDataSource accountDataSource) {
    instance.accountDataSource = accountDataSource;
  }

  public static void a(BaseShowViewModel instance, EntitlementRepository entitlementRepository) {
    instance.entitlementRepository = entitlementRepository;
  }

  public static void a(BaseShowViewModel instance, ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }

  public static void a(BaseShowViewModel instance, WatchlistDataSource watchlistDataSource) {
    instance.watchlistDataSource = watchlistDataSource;
  }

  public static void a(BaseShowViewModel instance, ResumePlayRepository resumePlayRepository) {
    instance.resumePlayRepository = resumePlayRepository;
  }
}
