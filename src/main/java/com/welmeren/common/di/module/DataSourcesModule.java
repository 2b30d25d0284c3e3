package com.welmeren.common.di.module;

import android.content.res.Resources;

import com.welmeren.common.data.datasources.EndpointDataSource;

/** Provides the data sources that read the app's own resources. */
public class DataSourcesModule {

  public EndpointDataSource providesEndpointDataSource(Resources resources) {
    return new EndpointDataSource(resources);
  }
}
