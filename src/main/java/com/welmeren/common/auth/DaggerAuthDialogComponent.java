/*
 * Builds the phone auth dialog's component from an AppComponent and fills NewAuthViewModel's
 * fields from that component's getters. Builder.appComponent must be called before build, which
 * fails without it. inject asks the app component for each dependency on every call, so two view
 * models share whatever those getters return.
 */
package com.welmeren.common.auth;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerAuthDialogComponent implements AuthDialogComponent {
  /**
   * The only state; set once by the constructor from the builder.
   */
  private final AppComponent appComponent;

  private DaggerAuthDialogComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(NewAuthViewModel instance) {
    // Each of the nine assignments goes through checkNotNullFromComponent, which throws if the app
    // component returns null for that dependency.
    instance.authRepository = Preconditions.checkNotNullFromComponent(appComponent.l());
    instance.clientConfig = Preconditions.checkNotNullFromComponent(appComponent.I());
    instance.purchaseRepository = Preconditions.checkNotNullFromComponent(appComponent.e());
    instance.sharedPrefs = Preconditions.checkNotNullFromComponent(appComponent.H());
    instance.accountDataSource = Preconditions.checkNotNullFromComponent(appComponent.s());
    instance.analyticsManager = Preconditions.checkNotNullFromComponent(appComponent.w());
    instance.resourceProvider = Preconditions.checkNotNullFromComponent(appComponent.r());
    instance.featureFlags = Preconditions.checkNotNullFromComponent(appComponent.u());
    instance.watchlistDataSource = Preconditions.checkNotNullFromComponent(appComponent.E());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null app component is rejected here, not later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AuthDialogComponent build() {
      // Throws when appComponent was never set on this builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAuthDialogComponent(appComponent);
    }
  }
}
