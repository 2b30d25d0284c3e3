package com.welmeren.common.di.module;

import android.content.res.Resources;

import com.welmeren.common.data.datasources.EndpointDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds an EndpointDataSource from the module and a Resources provider.
 */
public final class DataSourcesModule_ProvidesEndpointDataSourceFactory implements Factory<EndpointDataSource> {
  private DataSourcesModule module;

  private Provider<Resources> resourcesProvider;

  @Override
  public EndpointDataSource get() {
    return provideEndpointDataSource();
  }

  public EndpointDataSource provideEndpointDataSource() {
    return provideEndpointDataSource(module, resourcesProvider.get());
  }

  /**
   * Also callable without a factory instance. A null from the module method throws
   * NullPointerException here instead of being injected.
   */
  public static EndpointDataSource provideEndpointDataSource(DataSourcesModule module,
      Resources resources) {
    return Preconditions.checkNotNull(module.providesEndpointDataSource(resources),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
