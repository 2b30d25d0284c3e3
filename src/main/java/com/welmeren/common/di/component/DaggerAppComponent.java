package com.welmeren.common.di.component;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.welmeren.common.SSApplication;
import com.welmeren.common.SSApplication_MembersInjector;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.di.module.APIModule;
import com.welmeren.common.di.module.APIModule_ProvideChuckInterceptorFactory;
import com.welmeren.common.di.module.AppModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The application graph, in the form Dagger generates: every dependency is a single instance, made
 * on first use.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<SharedPrefDataSource> sharedPrefDataSourceProvider;

  private Provider<FeatureFlagDataSource> featureFlagDataSourceProvider;

  private Provider<ChuckInterceptor> chuckInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<APIDataSource> apiDataSourceProvider;

  private Provider<AuthRepository> authRepositoryProvider;

  private DaggerAppComponent(AppModule appModule, APIModule apiModule) {
    initialize(appModule, apiModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModule, final APIModule apiModule) {
    this.contextProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideContext()));
    this.sharedPrefDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideSharedPrefDataSource(contextProvider.get())));
    this.featureFlagDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideFeatureFlagDataSource()));
    this.chuckInterceptorProvider = DoubleCheck.provider(APIModule_ProvideChuckInterceptorFactory.create(apiModule, contextProvider));
    this.okHttpClientProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(apiModule.provideOkHttpClient(chuckInterceptorProvider.get())));
    this.apiDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(apiModule.provideAPIDataSource(contextProvider.get(), okHttpClientProvider.get())));
    this.authRepositoryProvider = DoubleCheck.provider(() -> new AuthRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
  }

  @Override
  public void inject(SSApplication application) {
    injectSSApplication(application);
  }

  private SSApplication injectSSApplication(SSApplication instance) {
    SSApplication_MembersInjector.injectSharedPrefDataSource(instance, sharedPrefDataSourceProvider.get());
    SSApplication_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    SSApplication_MembersInjector.injectFeatureFlagDataSource(instance, featureFlagDataSourceProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule, new APIModule());
    }
  }
}
