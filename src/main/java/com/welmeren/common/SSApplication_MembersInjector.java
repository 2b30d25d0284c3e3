/*
 * Assigns SSApplication's three injected fields through static setters, in the form Dagger's
 * members injectors take. Each setter writes one field as given, with no null check. The private
 * constructor keeps the class from being instantiated.
 */
package com.welmeren.common;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.repositories.AuthRepository;

/** Sets the injected fields of the application, in the form Dagger generates. */
public final class SSApplication_MembersInjector {
  private SSApplication_MembersInjector() {
  }

  public static void injectSharedPrefDataSource(SSApplication instance,
      SharedPrefDataSource sharedPrefDataSource) {
    instance.sharedPrefDataSource = sharedPrefDataSource;
  }

  public static void injectAuthRepository(SSApplication instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectFeatureFlagDataSource(SSApplication instance,
      FeatureFlagDataSource featureFlagDataSource) {
    instance.featureFlagDataSource = featureFlagDataSource;
  }
}
