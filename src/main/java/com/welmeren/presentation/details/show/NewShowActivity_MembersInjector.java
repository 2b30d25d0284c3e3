/*
 * Static setters that fill NewShowActivity's dependency fields, one field per method, by direct
 * assignment. The fields have to be visible from this package for these writes to compile. No
 * value is checked or copied, so null is stored as given, and calling a setter again replaces the
 * earlier value.
 */
package com.welmeren.presentation.details.show;

import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.utils.ResourceProvider;

/**
 * The class has no state and no constructor of its own. Injection order and the source of each
 * value are decided entirely by the caller.
 */
public final class NewShowActivity_MembersInjector {
  public static void injectAccountDataSource(NewShowActivity instance,
      AccountDataSource accountDataSource) {
    instance.accountDataSource = accountDataSource;
  }

  public static void injectAuthRepository(NewShowActivity instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectExternalPlayerManager(NewShowActivity instance,
      ExternalPlayerManager externalPlayerManager) {
    instance.externalPlayerManager = externalPlayerManager;
  }

  public static void injectFeatureFlagDataSource(NewShowActivity instance,
      FeatureFlagDataSource featureFlagDataSource) {
    instance.featureFlagDataSource = featureFlagDataSource;
  }

  public static void injectResourceProvider(NewShowActivity instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectShowRepository(NewShowActivity instance,
      ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }
}
