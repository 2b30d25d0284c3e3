/*
 * Builds the show screen's object graph on top of an AppComponent: the Builder requires one, and
 * each inject method fills the given object's fields from it. Both show view models go through
 * injectBaseShowViewModel. Card presenters, live-events view models and sections view models are
 * each handed to their own members injector. Nothing is cached, so every call reads the app
 * component afresh.
 */
package com.welmeren.presentation.details.show;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.presentation.show.BaseShowViewModel;
import com.welmeren.common.presentation.show.BaseShowViewModel_MembersInjector;

import dagger.internal.Preconditions;

/** The show screen's component, in the form Dagger generates: each value comes from AppComponent. */
public final class DaggerShowActivityComponent implements ShowActivityComponent {
  /**
   * The only dependency; every value injected here comes from it, apart from the
   * ExternalPlayerManager.
   */
  private final AppComponent appComponent;

  private DaggerShowActivityComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ShowActivity activity) {
    activity.featureFlagDataSource = Preconditions.checkNotNullFromComponent(appComponent.u());
    // A new manager is made on each call, so two activities never share one.
    activity.externalPlayerManager = new ExternalPlayerManager();
  }

  @Override
  public void inject(ShowViewModel viewModel) {
    injectBaseShowViewModel(viewModel);
  }

  @Override
  public void inject(ShowFragmentViewModel viewModel) {
    injectBaseShowViewModel(viewModel);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter presenter) {
    BaseCardPresenter_MembersInjector.injectMembers(presenter, appComponent);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel viewModel) {
    BaseLiveEventsViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void injectSectionsViewModel(SectionsViewModel viewModel) {
    BaseSectionsViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  /**
   * Base view model members are set first, then the two show-specific values;
   * checkNotNullFromComponent throws a NullPointerException if the app component hands back null.
   */
  private void injectBaseShowViewModel(BaseShowViewModel instance) {
    BaseViewModel_MembersInjector.injectMembers(instance, appComponent);
    BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.B()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument fails here with a NullPointerException rather than later in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ShowActivityComponent build() {
      // Throws IllegalStateException when appComponent(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerShowActivityComponent(appComponent);
    }
  }
}
