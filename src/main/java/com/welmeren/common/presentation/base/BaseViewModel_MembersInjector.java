/*
 * Writes each dependency a BaseViewModel needs straight into its fields. There is one overload of
 * a per field type, each storing its argument in the matching field of the instance. injectMembers
 * takes the values from the app component and passes them through these setters in a fixed order.
 * Java picks each overload by the declared return type of the component method, so a component
 * method's type decides which field it fills.
 */
package com.welmeren.common.presentation.base;

import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.RentalsRepository;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.data.repositories.StartUpRepository;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;
import com.welmeren.common.utils.ResourceProvider;

/** Field setters for BaseViewModel's injected dependencies, in the form Dagger generates. */
public final class BaseViewModel_MembersInjector {
  /**
   * Private constructor: the class holds only static methods and cannot be instantiated from
   * outside.
   */
  private BaseViewModel_MembersInjector() {
  }

  /**
   * Each overload assigns the field directly with no null check, so a null argument is stored as
   * is and any earlier value is overwritten.
   */
  public static void a(BaseViewModel instance, StartUpRepository startUpRepository) {
    instance.startUpRepository = startUpRepository;
  }

  public static void a(BaseViewModel instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void a(BaseViewModel instance, FeatureFlagDataSource featureFlagDataSource) {
    instance.featureFlagDataSource = featureFlagDataSource;
  }

  public static void a(BaseViewModel instance, PurchaseRepository purchaseRepository) {
    instance.purchaseRepository = purchaseRepository;
  }

  public static void a(BaseViewModel instance, AccountDataSource accountDataSource) {
    instance.accountDataSource = accountDataSource;
  }

  public static void a(BaseViewModel instance, ResumePlayRepository resumePlayRepository) {
    instance.resumePlayRepository = resumePlayRepository;
  }

  public static void a(BaseViewModel instance, ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void a(BaseViewModel instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * LoginType is an enum, so this overload takes one of its constants rather than a data source.
   */
  public static void a(BaseViewModel instance, LoginType loginType) {
    instance.loginType = loginType;
  }

  public static void a(BaseViewModel instance, EntitlementRepository entitlementRepository) {
    instance.entitlementRepository = entitlementRepository;
  }

  public static void a(BaseViewModel instance, SectionsRepository sectionsRepository) {
    instance.sectionsRepository = sectionsRepository;
  }

  public static void a(BaseViewModel instance, WatchlistDataSource watchlistDataSource) {
    instance.watchlistDataSource = watchlistDataSource;
  }

  public static void a(BaseViewModel instance, SharedPrefDataSource sharedPrefDataSource) {
    instance.sharedPrefDataSource = sharedPrefDataSource;
  }

  public static void a(BaseViewModel instance, ClientConfigDataSource clientConfigDataSource) {
    instance.clientConfigDataSource = clientConfigDataSource;
  }

  public static void a(BaseViewModel instance, SsDownloadsManager ssDownloadsManager) {
    instance.ssDownloadsManager = ssDownloadsManager;
  }

  public static void a(BaseViewModel instance, StreamRepository streamRepository) {
    instance.streamRepository = streamRepository;
  }

  public static void a(BaseViewModel instance, ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }

  public static void a(BaseViewModel instance, RentalsRepository rentalsRepository) {
    instance.rentalsRepository = rentalsRepository;
  }

  /** All of them from the app component, as every screen component that injects a BaseViewModel does. */
  public static void injectMembers(BaseViewModel instance, AppComponent app) {
    // There are eighteen calls, as many as the overloads above. Each component method is called
    // once per injection, and nothing here checks the returned values for null.
    a(instance, app.k());
    a(instance, app.l());
    a(instance, app.u());
    a(instance, app.e());
    a(instance, app.s());
    a(instance, app.v());
    a(instance, app.r());
    a(instance, app.w());
    a(instance, app.x());
    a(instance, app.d());
    a(instance, app.z());
    a(instance, app.E());
    a(instance, app.H());
    a(instance, app.I());
    a(instance, app.n());
    a(instance, app.f());
    a(instance, app.K());
    // The last setter runs before injectMembers returns, so a view model can rely on its fields
    // only after this call.
    a(instance, app.M());
  }
}
