/*
 * Builds the logout screen's component around the app component, which the builder requires before
 * build. inject first fills the view model's base members, then gives it a downloads manager from
 * the app component. Each call reads the getters again.
 */
package com.welmeren.presentation.logout;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerLogoutActivityComponent implements LogoutActivityComponent {
  private final AppComponent appComponent;

  private DaggerLogoutActivityComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(LogoutViewModel viewModel) {
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
    // The base members go in first. checkNotNullFromComponent throws if the app component's n()
    // returns null.
    LogoutViewModel_MembersInjector.injectDownloadsManager(viewModel, Preconditions.checkNotNullFromComponent(appComponent.n()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null is rejected at once. If this method is never called, checkBuilderRequirement in
      // build fails instead.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public LogoutActivityComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerLogoutActivityComponent(appComponent);
    }
  }
}
