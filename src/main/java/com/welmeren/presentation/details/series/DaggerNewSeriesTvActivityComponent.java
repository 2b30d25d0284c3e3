/*
 * Supplies dependencies from one AppComponent to the series TV activity, its fragment view model,
 * and the shared sections, live-events and card-presenter types. Each public inject method hands
 * off to a private helper. The helper calls the matching members-injector, either with the whole
 * component or with values read from it, and returns the same instance. The only state is the
 * AppComponent, fixed once through Builder, so setAppComponent must run before build.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

public final class DaggerNewSeriesTvActivityComponent implements NewSeriesTvActivityComponent {
  /**
   * The sole source of every injected value; each inject call reads from it again, since this
   * class keeps no other state.
   */
  private final AppComponent appComponent;

  /**
   * Private so that instances come only from Builder.build, which has already checked that the
   * component was set.
   */
  private DaggerNewSeriesTvActivityComponent(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
    injectSectionsViewModel3(sectionsViewModel);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
    injectBaseCardPresenter(baseCardPresenter);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
    injectLiveEventsViewModel3(liveEventsViewModel);
  }

  @Override
  public void inject(NewSeriesActivityTv newSeriesActivityTv) {
    injectNewSeriesActivityTv(newSeriesActivityTv);
  }

  @Override
  public void inject(NewSeriesTvFragmentViewModel newSeriesTvFragmentViewModel) {
    injectNewSeriesTvFragmentViewModel(newSeriesTvFragmentViewModel);
  }

  /**
   * The whole component is passed, so the sections injector itself picks what it reads from it.
   */
  private SectionsViewModel injectSectionsViewModel3(SectionsViewModel instance) {
    BaseSectionsViewModel_MembersInjector.injectMembers(instance, appComponent);
    return instance;
  }

  private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter instance) {
    // checkNotNullFromComponent throws NullPointerException if a provision method returns null, so
    // a card presenter never receives a null dependency.
    BaseCardPresenter_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseCardPresenter_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.r()));
    BaseCardPresenter_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.s()));
    return instance;
  }

  private LiveEventsViewModel injectLiveEventsViewModel3(LiveEventsViewModel instance) {
    // Base view-model members are filled first, then the single live-events member from
    // appComponent.o().
    BaseViewModel_MembersInjector.injectMembers(instance, appComponent);
    BaseLiveEventsViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.o()));
    return instance;
  }

  private NewSeriesActivityTv injectNewSeriesActivityTv(NewSeriesActivityTv instance) {
    // Uses the same r() and u() provisions as the card presenter.
    NewSeriesActivityTv_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.r()));
    NewSeriesActivityTv_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    return instance;
  }

  /**
   * Dependencies come through BaseViewModel's injector, which also serves BaseSeriesViewModel.
   * Nothing is injected through a NewSeriesTvFragmentViewModel-specific injector.
   */
  private NewSeriesTvFragmentViewModel injectNewSeriesTvFragmentViewModel(
      NewSeriesTvFragmentViewModel instance) {
    BaseViewModel_MembersInjector.injectMembers(instance, appComponent);
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      // Null is rejected here, at the caller, rather than later at build time.
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public NewSeriesTvActivityComponent build() {
      // Throws IllegalStateException if setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNewSeriesTvActivityComponent(appComponent);
    }
  }
}
