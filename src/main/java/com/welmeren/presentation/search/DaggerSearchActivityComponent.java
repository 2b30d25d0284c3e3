/*
 * Injects the search view model, and for a TV the card presenter and the live-events and sections
 * view models, each by passing the object and the app component to its members injector. A
 * component exists only once the Builder has been given a non-null app component.
 */
package com.welmeren.presentation.search;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerSearchActivityComponent implements SearchActivityComponent {
  private final AppComponent appComponent;

  private DaggerSearchActivityComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SearchViewModel viewModel) {
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
    // The base fields are set first, then featureFlags; checkNotNullFromComponent throws if the
    // component's getter returns null, so a missing value fails here rather than on first use.
    viewModel.featureFlags = Preconditions.checkNotNullFromComponent(appComponent.u());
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

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected at once with a NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SearchActivityComponent build() {
      // Throws IllegalStateException when appComponent was never called on this Builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSearchActivityComponent(appComponent);
    }
  }
}
