/*
 * Implements StartupActivityComponent by filling the fields of three view models and
 * BaseCardPresenter with values read from a single AppComponent. It is built only through Builder,
 * and setAppComponent must be called before build. Each public inject method hands off to a
 * private helper that calls static injector methods in a fixed order, wrapping each getter in a
 * null check that throws NullPointerException with the shown message. Nothing is cached: every
 * injection calls the AppComponent getters again, so each object gets whatever those getters
 * return at that moment.
 */
package com.welmeren.presentation.startup;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.common.presentation.startup.BaseStartUpViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

public final class DaggerStartupActivityComponent implements StartupActivityComponent {
  /**
   * The only state the component keeps. It is never null, because setAppComponent rejects null and
   * build refuses to run without it.
   */
  private final AppComponent appComponent;

  /**
   * Private so instances can be made only by Builder.build, which has already validated the
   * AppComponent.
   */
  private DaggerStartupActivityComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  /**
   * Returns an empty Builder; setAppComponent must be called on it before build.
   */
  public static Builder create() {
    return new Builder();
  }

  @Override
  public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
    injectSectionsViewModel4(sectionsViewModel);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
    injectBaseCardPresenter(baseCardPresenter);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
    injectLiveEventsViewModel4(liveEventsViewModel);
  }

  @Override
  public void inject(StartUpViewModel startUpViewModel) {
    injectStartUpViewModel(startUpViewModel);
  }

  /**
   * Runs 18 BaseViewModel injector calls, then 5 BaseSectionsViewModel calls. The first 18 lines,
   * in getter order k, l, u, e, s, v, r, w, x, d, z, E, H, I, n, f, K, M, are the same in all
   * three view-model helpers, so a change to one prefix must be made to the others too.
   */
  private SectionsViewModel injectSectionsViewModel4(SectionsViewModel instance) {
    // Calls run top to bottom. If any getter returns null, checkNotNull throws at that line, and
    // the fields assigned on earlier lines stay set while later ones stay unset.
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.k(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.l(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.w(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.x(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.z(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.H(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.I(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.n(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.M(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.A(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.B(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.C(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.D(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects only three values, through named injector methods. The getters u, r and s used here
   * also appear in the view-model prefix.
   */
  private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter instance) {
    BaseCardPresenter_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Runs the same 18-call BaseViewModel prefix, then one BaseLiveEventsViewModel call with o(), a
   * getter no other helper in this class uses.
   */
  private LiveEventsViewModel injectLiveEventsViewModel4(LiveEventsViewModel instance) {
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.k(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.l(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.w(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.x(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.z(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.H(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.I(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.n(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.M(), "Cannot return null from a non-@Nullable component method"));
    BaseLiveEventsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.o(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Runs the shared 18-call prefix, 6 BaseStartUpViewModel calls and 2 StartUpViewModel calls, 26
   * in all. As a result, e() and d() are each called three times per injection, and u(), s(), v()
   * and E() twice.
   */
  private StartUpViewModel injectStartUpViewModel(StartUpViewModel instance) {
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.k(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.l(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.w(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.x(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.z(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.H(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.I(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.n(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.M(), "Cannot return null from a non-@Nullable component method"));
    BaseStartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseStartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseStartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseStartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseStartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseStartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    // The last two calls inject for StartUpViewModel itself, after both of its base injectors have
    // run.
    StartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    StartUpViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Holds the AppComponent until build. A Builder can be reused, and each build returns a new
   * component sharing the same AppComponent.
   */
  public static final class Builder {
    private AppComponent appComponent;

    /**
     * Private so a Builder is obtained only through create().
     */
    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException here rather than at build; calling the method
      // again replaces the earlier value.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public StartupActivityComponent build() {
      // Fails when setAppComponent was never called, so a component without its AppComponent
      // cannot be created.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerStartupActivityComponent(appComponent);
    }
  }
}
