/*
 * Dagger factory that yields a ChuckInterceptor by passing a Context from the injected provider to
 * APIModule.provideChuckInterceptor. The static create and provideChuckInterceptor methods let
 * generated code build the factory or call the module directly without an instance.
 */
package com.welmeren.common.di.module;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APIModule_ProvideChuckInterceptorFactory implements Provider {
  private final APIModule module;

  private final Provider<Context> contextProvider;

  public APIModule_ProvideChuckInterceptorFactory(APIModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static APIModule_ProvideChuckInterceptorFactory create(APIModule module,
      Provider<Context> contextProvider) {
    return new APIModule_ProvideChuckInterceptorFactory(module, contextProvider);
  }

  public static ChuckInterceptor provideChuckInterceptor(APIModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches the interceptor's users.
    return Preconditions.checkNotNullFromProvides(instance.provideChuckInterceptor(context));
  }

  /**
   * Nothing is cached: each get fetches the Context again and calls the module method again.
   */
  @Override
  public ChuckInterceptor get() {
    return provideChuckInterceptor(module, contextProvider.get());
  }
}
