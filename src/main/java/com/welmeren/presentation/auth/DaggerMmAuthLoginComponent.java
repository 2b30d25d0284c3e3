/*
 * Implements MmAuthLoginComponent by copying dependencies out of one AppComponent into view models
 * and card presenters. The Builder demands a non-null AppComponent before build. Each public
 * inject method hands off to a private helper. The view model helpers first apply the
 * BaseViewModel members, then any type-specific setters, and each value is passed through
 * checkNotNull. BaseCardPresenter skips the BaseViewModel step and gets three named setters
 * instead.
 */
package com.welmeren.presentation.auth;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

public final class DaggerMmAuthLoginComponent implements MmAuthLoginComponent {
  /**
   * The only state. The Builder guarantees it is non-null, and every inject call reads from it.
   */
  private final AppComponent appComponent;

  /**
   * Private, so the only way to get an instance is Builder.build.
   */
  private DaggerMmAuthLoginComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The helper returns the instance, but it is changed in place, so the return value is dropped
   * here.
   */
  @Override
  public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
    injectSectionsViewModelMembers(sectionsViewModel);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
    injectBaseCardPresenter(baseCardPresenter);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
    injectLiveEventsViewModelMembers(liveEventsViewModel);
  }

  @Override
  public void inject(MmAuthViewModel mmAuthViewModel) {
    injectMmAuthViewModel(mmAuthViewModel);
  }

  /**
   * BaseViewModel members are set first, then the BaseSectionsViewModel ones. If any AppComponent
   * method returns null,
   * checkNotNull throws NullPointerException with the message shown, and the fields injected
   * before it stay set.
   */
  private SectionsViewModel injectSectionsViewModelMembers(SectionsViewModel instance) {
    BaseViewModel_MembersInjector.injectMembers(instance, appComponent);
    // Each of these five calls goes to an overload of the same name, chosen by the argument's
    // type, with a value from a different AppComponent method. Order matters, because a null from
    // any of them stops the ones after it.
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.A(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.B(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.C(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.D(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets three fields, in order: resource provider, feature flag source and account source. No
   * BaseViewModel step runs here, because this is a presenter, not a view model.
   */
  private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter instance) {
    BaseCardPresenter_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Gets the same BaseViewModel dependencies in the same order as SectionsViewModel, plus
   * the live events repository at the end. The same null rule applies: the first null stops injection
   * partway.
   */
  private LiveEventsViewModel injectLiveEventsViewModelMembers(LiveEventsViewModel instance) {
    BaseViewModel_MembersInjector.injectMembers(instance, appComponent);
    BaseLiveEventsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.o(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * MmAuthViewModel receives only the BaseViewModel members, with no extra setters.
   */
  private MmAuthViewModel injectMmAuthViewModel(MmAuthViewModel instance) {
    BaseViewModel_MembersInjector.injectMembers(instance, appComponent);
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null at once with NullPointerException, so build never sees a null that was passed
      // in explicitly.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MmAuthLoginComponent build() {
      // Throws IllegalStateException if appComponent(...) was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMmAuthLoginComponent(appComponent);
    }
  }
}
