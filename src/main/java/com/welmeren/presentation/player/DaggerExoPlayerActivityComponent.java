/*
 * Builds the player fragment's component around the app component, which the builder requires
 * before build. inject assigns eight fragment fields straight from the app component's getters.
 * Each value is checked for null, and nothing is kept between calls.
 */
package com.welmeren.presentation.player;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerExoPlayerActivityComponent implements ExoPlayerActivityComponent {
  private final AppComponent appComponent;

  private DaggerExoPlayerActivityComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ExoPlayerFragment fragment) {
    // Assigning these fields from this class requires them to be visible to this package, not
    // private.
    fragment.streamRepository = Preconditions.checkNotNullFromComponent(appComponent.f());
    fragment.apiDataSource = Preconditions.checkNotNullFromComponent(appComponent.apiDataSource());
    fragment.analyticsManager = Preconditions.checkNotNullFromComponent(appComponent.w());
    fragment.sectionsRepository = Preconditions.checkNotNullFromComponent(appComponent.z());
    fragment.resourceProvider = Preconditions.checkNotNullFromComponent(appComponent.r());
    fragment.entitlementRepository = Preconditions.checkNotNullFromComponent(appComponent.d());
    fragment.accountDataSource = Preconditions.checkNotNullFromComponent(appComponent.s());
    fragment.endpointDataSource = Preconditions.checkNotNullFromComponent(appComponent.endpointDataSource());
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

    public ExoPlayerActivityComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerExoPlayerActivityComponent(appComponent);
    }
  }
}
