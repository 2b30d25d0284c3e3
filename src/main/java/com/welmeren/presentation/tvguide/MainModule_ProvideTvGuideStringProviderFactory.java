/*
 * A factory that resolves ResourceProvider on each get() and passes it to
 * MainModule.provideTvGuideStringProvider, producing a new TvGuideStringPovider per call. The
 * static proxy enforces a non-null result and throws NullPointerException otherwise.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.utils.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTvGuideStringProviderFactory implements Factory<TvGuideStringPovider> {
  private final MainModule module;

  private final Provider<ResourceProvider> resourceProvider;

  public MainModule_ProvideTvGuideStringProviderFactory(MainModule module,
      Provider<ResourceProvider> resourceProvider) {
    this.module = module;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public TvGuideStringPovider get() {
    // Resolving inside get() rather than in the constructor means the ResourceProvider is looked
    // up only when a string provider is actually requested.
    return proxyProvideTvGuideStringProvider(module, resourceProvider.get());
  }

  public static MainModule_ProvideTvGuideStringProviderFactory create(MainModule module,
      Provider<ResourceProvider> resourceProvider) {
    return new MainModule_ProvideTvGuideStringProviderFactory(module, resourceProvider);
  }

  public static TvGuideStringPovider proxyProvideTvGuideStringProvider(MainModule instance,
      ResourceProvider resourceProvider) {
    return Preconditions.checkNotNull(instance.provideTvGuideStringProvider(resourceProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
