package com.welmeren.common.di.module;

import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.utils.ResourceProvider;

/** Provides the data sources that read the app's own resources. */
public class DataSourcesModule {

  public EndpointDataSource providesEndpointDataSource(ResourceProvider resources) {
    return new EndpointDataSource(resources);
  }
}
