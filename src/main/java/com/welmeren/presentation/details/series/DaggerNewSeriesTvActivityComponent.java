package com.welmeren.presentation.details.series;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.common.presentation.series.BaseSeriesViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

/**
 * Component for the TV series screen that takes every dependency from appComponent and keeps no
 * state of its own besides it. Each injection asks appComponent again, so whether two targets
 * share an instance depends only on how AppComponent provides it.
 */
public final class DaggerNewSeriesTvActivityComponent implements NewSeriesTvActivityComponent {
  /**
   * Set once in the constructor and never null, because the Builder rejects a null or missing
   * AppComponent before construction.
   */
  private final AppComponent appComponent;

  /**
   * Private so that the only way in is newBuilder(), which enforces the AppComponent requirement.
   */
  private DaggerNewSeriesTvActivityComponent(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  /**
   * Each call returns a fresh Builder, so separate builds never share a partly configured
   * AppComponent.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
    injectSectionsViewModel3(sectionsViewModel);
  }

  /**
   * Only the members handled by BaseCardPresenter_MembersInjector are set, whatever the runtime
   * subclass of the presenter passed in.
   */
  @Override
  public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
    injectBaseCardPresenter(baseCardPresenter);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
    injectLiveEventsViewModel3(liveEventsViewModel);
  }

  /**
   * The two inject overloads are chosen by the argument's static type at the call site. A variable
   * declared as a supertype will not compile against either one.
   */
  @Override
  public void inject(NewSeriesActivityTv newSeriesActivityTv) {
    injectNewSeriesActivityTv(newSeriesActivityTv);
  }

  @Override
  public void inject(NewSeriesTvFragmentViewModel newSeriesTvFragmentViewModel) {
    injectNewSeriesTvFragmentViewModel(newSeriesTvFragmentViewModel);
  }

  /**
   * Base class members are set first and subclass members after. A null from any appComponent
   * method throws NullPointerException at that line. The members already set stay set and the rest
   * stay unset, so the instance is left partly injected.
   */
  private SectionsViewModel injectSectionsViewModel3(SectionsViewModel instance) {
    // Every dependency is read through appComponent when the method runs rather than once at build
    // time. A null is caught here with the message naming the non-@Nullable contract instead of
    // surfacing later as a field that is unexpectedly null.
    BaseViewModel_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.accountDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAuthDataSource(instance, Preconditions.checkNotNull(appComponent.authDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.resourceProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNull(appComponent.sharedPrefDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNull(appComponent.appConfig(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSubscriptionDataSource(instance, Preconditions.checkNotNull(appComponent.subscriptionDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNull(appComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectErrorHandler(instance, Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectConnectivityChecker(instance, Preconditions.checkNotNull(appComponent.connectivityChecker(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSchedulerProvider(instance, Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectEntitlementDataSource(instance, Preconditions.checkNotNull(appComponent.entitlementDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectParentalControlDataSource(instance, Preconditions.checkNotNull(appComponent.parentalControlDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectUserDataSource(instance, Preconditions.checkNotNull(appComponent.userDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectDeviceInfoProvider(instance, Preconditions.checkNotNull(appComponent.deviceInfoProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectLogger(instance, Preconditions.checkNotNull(appComponent.logger(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    // apiService is requested again here because BaseSectionsViewModel_MembersInjector sets it
    // separately from the BaseViewModel one. The two calls reach appComponent independently.
    BaseSectionsViewModel_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.injectSectionsDataSource(instance, Preconditions.checkNotNull(appComponent.sectionsDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.injectSectionMapper(instance, Preconditions.checkNotNull(appComponent.sectionMapper(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.injectFavouritesDataSource(instance, Preconditions.checkNotNull(appComponent.favouritesDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.injectRecentlyWatchedDataSource(instance, Preconditions.checkNotNull(appComponent.recentlyWatchedDataSource(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The returned instance is the same object that was passed in. Callers ignore it, so the return
   * value exists only for chaining.
   */
  private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter instance) {
    BaseCardPresenter_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.resourceProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectEntitlementDataSource(instance, Preconditions.checkNotNull(appComponent.entitlementDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNull(appComponent.appConfig(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same base sequence as the sections view model, followed by the single live-events dependency.
   * Keep the two lists in step when BaseViewModel gains a member.
   */
  private LiveEventsViewModel injectLiveEventsViewModel3(LiveEventsViewModel instance) {
    BaseViewModel_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.accountDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAuthDataSource(instance, Preconditions.checkNotNull(appComponent.authDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.resourceProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNull(appComponent.sharedPrefDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNull(appComponent.appConfig(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSubscriptionDataSource(instance, Preconditions.checkNotNull(appComponent.subscriptionDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNull(appComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectErrorHandler(instance, Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectConnectivityChecker(instance, Preconditions.checkNotNull(appComponent.connectivityChecker(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSchedulerProvider(instance, Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectEntitlementDataSource(instance, Preconditions.checkNotNull(appComponent.entitlementDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectParentalControlDataSource(instance, Preconditions.checkNotNull(appComponent.parentalControlDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectUserDataSource(instance, Preconditions.checkNotNull(appComponent.userDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectDeviceInfoProvider(instance, Preconditions.checkNotNull(appComponent.deviceInfoProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectLogger(instance, Preconditions.checkNotNull(appComponent.logger(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    // Set after all BaseViewModel members, so anything this member touches on assignment can
    // already rely on them.
    BaseLiveEventsViewModel_MembersInjector.injectLiveEventsDataSource(instance, Preconditions.checkNotNull(appComponent.liveEventsDataSource(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The activity gets only these two members and no BaseViewModel dependencies.
   */
  private NewSeriesActivityTv injectNewSeriesActivityTv(NewSeriesActivityTv instance) {
    NewSeriesActivityTv_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNull(appComponent.appConfig(), "Cannot return null from a non-@Nullable component method"));
    NewSeriesActivityTv_MembersInjector.injectEntitlementDataSource(instance, Preconditions.checkNotNull(appComponent.entitlementDataSource(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Dependencies come from three levels of the class hierarchy: BaseViewModel first, then
   * BaseSeriesViewModel. Nothing is injected through a NewSeriesTvFragmentViewModel-specific
   * injector.
   */
  private NewSeriesTvFragmentViewModel injectNewSeriesTvFragmentViewModel(
      NewSeriesTvFragmentViewModel instance) {
    BaseViewModel_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.accountDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAuthDataSource(instance, Preconditions.checkNotNull(appComponent.authDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.resourceProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNull(appComponent.sharedPrefDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNull(appComponent.appConfig(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSubscriptionDataSource(instance, Preconditions.checkNotNull(appComponent.subscriptionDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNull(appComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectErrorHandler(instance, Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectConnectivityChecker(instance, Preconditions.checkNotNull(appComponent.connectivityChecker(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectSchedulerProvider(instance, Preconditions.checkNotNull(appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectEntitlementDataSource(instance, Preconditions.checkNotNull(appComponent.entitlementDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectParentalControlDataSource(instance, Preconditions.checkNotNull(appComponent.parentalControlDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectUserDataSource(instance, Preconditions.checkNotNull(appComponent.userDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectDeviceInfoProvider(instance, Preconditions.checkNotNull(appComponent.deviceInfoProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectLogger(instance, Preconditions.checkNotNull(appComponent.logger(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.injectGson(instance, Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    // This is the point where the series-specific members begin. A failure from here on leaves
    // every BaseViewModel member already populated.
    BaseSeriesViewModel_MembersInjector.injectSeriesDataSource(instance, Preconditions.checkNotNull(appComponent.seriesDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseSeriesViewModel_MembersInjector.injectEpisodesDataSource(instance, Preconditions.checkNotNull(appComponent.episodesDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseSeriesViewModel_MembersInjector.injectWatchProgressDataSource(instance, Preconditions.checkNotNull(appComponent.watchProgressDataSource(), "Cannot return null from a non-@Nullable component method"));
    // resourceProvider and userDataSource are injected a second time because BaseSeriesViewModel's
    // injector sets them separately from BaseViewModel's. Each call asks appComponent anew.
    BaseSeriesViewModel_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.resourceProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseSeriesViewModel_MembersInjector.injectUserDataSource(instance, Preconditions.checkNotNull(appComponent.userDataSource(), "Cannot return null from a non-@Nullable component method"));
    BaseSeriesViewModel_MembersInjector.injectDownloadsDataSource(instance, Preconditions.checkNotNull(appComponent.downloadsDataSource(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * This is the single entry point for creating the component. AppComponent is its only required
   * input.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException here rather than at build(). Calling this again
     * replaces the earlier value, so the last one wins.
     */
    public Builder setAppComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    /**
     * Returns the interface type, so callers never depend on this concrete class.
     */
    public NewSeriesTvActivityComponent build() {
      // Throws IllegalStateException when setAppComponent was never called. The component
      // therefore cannot exist without an AppComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNewSeriesTvActivityComponent(appComponent);
    }
  }
}
