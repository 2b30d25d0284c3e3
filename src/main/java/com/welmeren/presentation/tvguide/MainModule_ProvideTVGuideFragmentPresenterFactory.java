/*
 * A factory that resolves its three providers on every get() and passes the values to
 * MainModule.provideTVGuideFragmentPresenter, so each get() produces a fresh presenter. The
 * constructor and create only capture the module and the providers and do no work themselves. The
 * static proxy method turns a null result into a NullPointerException carrying the message below,
 * so a module that returns null fails at injection time rather than later.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.SectionsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTVGuideFragmentPresenterFactory implements Factory<TVGuideFragmentContract.TVGuideFragmentPresenter> {
  private final MainModule module;

  private final Provider<TvGuideStringPovider> stringProvider;

  private final Provider<SectionsRepository> sectionsRepository;

  private final Provider<AuthRepository> authRepository;

  public MainModule_ProvideTVGuideFragmentPresenterFactory(MainModule module,
      Provider<TvGuideStringPovider> stringProvider,
      Provider<SectionsRepository> sectionsRepository, Provider<AuthRepository> authRepository) {
    this.module = module;
    this.stringProvider = stringProvider;
    this.sectionsRepository = sectionsRepository;
    this.authRepository = authRepository;
  }

  @Override
  public TVGuideFragmentContract.TVGuideFragmentPresenter get() {
    // The providers are resolved in argument order (string provider, sections repository, auth
    // repository) before the module method runs.
    return proxyProvideTVGuideFragmentPresenter(module, stringProvider.get(), sectionsRepository.get(), authRepository.get());
  }

  public static MainModule_ProvideTVGuideFragmentPresenterFactory create(MainModule module,
      Provider<TvGuideStringPovider> stringProvider,
      Provider<SectionsRepository> sectionsRepository, Provider<AuthRepository> authRepository) {
    // Equivalent to calling the constructor; nothing is resolved until get().
    return new MainModule_ProvideTVGuideFragmentPresenterFactory(module, stringProvider, sectionsRepository, authRepository);
  }

  public static TVGuideFragmentContract.TVGuideFragmentPresenter proxyProvideTVGuideFragmentPresenter(
      MainModule instance, TvGuideStringPovider stringProvider,
      SectionsRepository sectionsRepository, AuthRepository authRepository) {
    // checkNotNull throws NullPointerException with this message when the module returns null, and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNull(instance.provideTVGuideFragmentPresenter(stringProvider, sectionsRepository, authRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
