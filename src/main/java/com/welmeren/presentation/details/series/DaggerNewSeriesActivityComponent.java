/*
 * Builds the phone series screen's component over an app component and injects the activity and
 * its view model straight from that component's getters. The builder must be given a non-null app
 * component before build, or build throws.
 */
package com.welmeren.presentation.details.series;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.presentation.sections.NewSeriesActivity;
import com.welmeren.presentation.sections.NewSeriesActivity_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerNewSeriesActivityComponent implements NewSeriesActivityComponent {
  private final AppComponent appComponent;

  private DaggerNewSeriesActivityComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(NewSeriesActivity activity) {
    // Each getter's result passes through checkNotNullFromComponent, so a null provision fails
    // here rather than later inside the activity.
    NewSeriesActivity_MembersInjector.injectFeatureFlagDataSource(activity, Preconditions.checkNotNullFromComponent(appComponent.u()));
    NewSeriesActivity_MembersInjector.injectResourceProvider(activity, Preconditions.checkNotNullFromComponent(appComponent.r()));
    // These two fields are assigned directly on the activity rather than through its members
    // injector.
    activity.accountDataSource = Preconditions.checkNotNullFromComponent(appComponent.s());
    activity.configDataSource = Preconditions.checkNotNullFromComponent(appComponent.I());
  }

  @Override
  public void inject(NewSeriesViewModel viewModel) {
    // The view model receives the base view model's members, all drawn from the app component.
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public NewSeriesActivityComponent build() {
      // Throws when appComponent was never called on this builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNewSeriesActivityComponent(appComponent);
    }
  }
}
