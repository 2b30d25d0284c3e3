/*
 * Holds the one Application passed in and hands it out both as itself and as its Context; the
 * shared-preferences data source is built on that Context.
 */
package com.welmeren.common.di.module;

import android.app.Application;
import android.content.Context;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

/** Provides the application and what is kept on the device. */
public class AppModule {

  private final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  public Application provideApplication() {
    return application;
  }

  public Context provideContext() {
    return application;
  }

  /**
   * Each call builds a new instance, so sharing one is up to the caller.
   */
  public SharedPrefDataSource provideSharedPrefDataSource(Context context) {
    return new SharedPrefDataSource(context);
  }

  public FeatureFlagDataSource provideFeatureFlagDataSource() {
    return new FeatureFlagDataSource();
  }
}
