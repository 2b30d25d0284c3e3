/*
 * A factory for TVGuideWidgetModel that takes the auth repository and the feature-flag source from
 * their providers on each get() and hands them to MainModule.provideTVGuideWidgetModel. Every
 * get() therefore yields a new TVGuideWidgetModelImpl. Unlike the sibling factories, it has no
 * static create method, so callers use the constructor.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.repositories.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTVGuideWidgetmodelFactory implements Factory<TVGuideWidgetModel> {
  private MainModule module;

  private Provider<AuthRepository> authRepository;

  private Provider<FeatureFlagDataSource> featureFlagDataSource;

  public MainModule_ProvideTVGuideWidgetmodelFactory(MainModule module,
      Provider<AuthRepository> authRepository,
      Provider<FeatureFlagDataSource> featureFlagDataSource) {
    this.module = module;
    this.authRepository = authRepository;
    this.featureFlagDataSource = featureFlagDataSource;
  }

  @Override
  public TVGuideWidgetModel get() {
    return proxyProvideTVGuideWidgetModel(module, authRepository.get(), featureFlagDataSource.get());
  }

  public static TVGuideWidgetModel proxyProvideTVGuideWidgetModel(MainModule instance,
      AuthRepository authRepository, FeatureFlagDataSource featureFlagDataSource) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // injected field.
    return Preconditions.checkNotNull(instance.provideTVGuideWidgetModel(authRepository, featureFlagDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
