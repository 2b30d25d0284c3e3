/*
 * Assigns BaseCardPresenter's three injected fields directly, which works because those fields are
 * package-private and this class shares the package. injectMembers pulls each value from the app
 * component and runs it through checkNotNullFromComponent, which throws if the component returned
 * null.
 */
package com.welmeren.presentation.cards.presenters;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.utils.ResourceProvider;

public final class BaseCardPresenter_MembersInjector {
  public static void injectResourceProvider(BaseCardPresenter instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectAccountDataSource(BaseCardPresenter instance,
      AccountDataSource accountDataSource) {
    instance.accountDataSource = accountDataSource;
  }

  public static void injectFeatureFlagDataSource(BaseCardPresenter instance,
      FeatureFlagDataSource featureFlagDataSource) {
    instance.featureFlagDataSource = featureFlagDataSource;
  }

  /** All three, from the app's component. */
  public static void injectMembers(BaseCardPresenter instance, AppComponent app) {
    // Fields are filled in the order feature flags, resource provider, then account; a null from
    // any accessor stops injection before the later fields are set.
    injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(app.u()));
    injectResourceProvider(instance, Preconditions.checkNotNullFromComponent(app.r()));
    injectAccountDataSource(instance, Preconditions.checkNotNullFromComponent(app.s()));
  }
}
