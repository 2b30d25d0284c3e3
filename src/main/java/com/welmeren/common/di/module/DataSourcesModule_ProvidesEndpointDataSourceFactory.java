/*
 * Dagger factory that builds an EndpointDataSource by passing a ResourceProvider, taken from its
 * provider, to the module's providesEndpointDataSource method, and rejects a null result.
 */
package com.welmeren.common.di.module;

import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.utils.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds an EndpointDataSource from the module and a ResourceProvider provider.
 */
public final class DataSourcesModule_ProvidesEndpointDataSourceFactory implements Factory<EndpointDataSource> {
  private DataSourcesModule module;

  private Provider<ResourceProvider> resourcesProvider;

  public DataSourcesModule_ProvidesEndpointDataSourceFactory(DataSourcesModule module,
      Provider<ResourceProvider> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public EndpointDataSource get() {
    // Each call resolves the provider again and asks the module for a new result, because nothing
    // is cached here.
    return provideEndpointDataSource();
  }

  public EndpointDataSource provideEndpointDataSource() {
    return provideEndpointDataSource(module, resourcesProvider.get());
  }

  public static EndpointDataSource provideEndpointDataSource(DataSourcesModule module,
      ResourceProvider resources) {
    // If the module method returns null, this throws NullPointerException with the message below
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(module.providesEndpointDataSource(resources),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
