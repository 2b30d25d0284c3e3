/*
 * Builds the leanback series screen's component over an app component. Each inject method hands
 * its target to the matching members injector together with that app component, so the series view
 * model, card presenters, live events and sections view models all draw from one app graph. The
 * builder needs an app component before build.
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

/** The leanback series screen's component, in the form Dagger generates. */
public final class DaggerSeriesActivityComponent implements SeriesActivityComponent {
  /**
   * The only state: every inject method reads from it and nothing else is kept.
   */
  private final AppComponent appComponent;

  private DaggerSeriesActivityComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SeriesFragmentViewModel viewModel) {
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter presenter) {
    // Card presenters reach the app graph through this method of the screen's component.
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
      // checkNotNull throws at once on a null app component, before build is reached.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SeriesActivityComponent build() {
      // Throws when appComponent was never given to the builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSeriesActivityComponent(appComponent);
    }
  }
}
