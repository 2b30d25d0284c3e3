package com.welmeren.presentation.search;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;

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
    viewModel.featureFlags = Preconditions.checkNotNullFromComponent(appComponent.u());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SearchActivityComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSearchActivityComponent(appComponent);
    }
  }
}
