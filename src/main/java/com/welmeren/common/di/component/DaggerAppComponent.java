/*
 * Builds the application graph in Dagger's generated form: initialize wraps each dependency's
 * constructor or module method in a provider, the AppComponent getters return what those providers
 * hold, and the Builder supplies the AppModule. Providers call one another's get, so making one
 * object first makes what it needs, such as the context and HTTP client behind APIDataSource.
 * Every provider is set up in initialize before any getter can run, and nothing is built until a
 * getter, inject or another provider asks for it.
 */
package com.welmeren.common.di.component;

import android.app.Application;
import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.welmeren.common.SSApplication;
import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.repositories.CompetitionsRepository;
import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.LiveEventsRepository;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.RentalsRepository;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.data.repositories.StartUpRepository;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;
import com.welmeren.common.interactor.GetSectionsInteractor;
import com.welmeren.common.interactor.GetShowInteractor;
import com.welmeren.common.interactor.IsUserAllowedToWatchInteractor;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.SSApplication_MembersInjector;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.di.module.DataSourcesModule;
import com.welmeren.common.di.module.DataSourcesModule_ProvidesEndpointDataSourceFactory;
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
  /**
   * Each field holds a DoubleCheck wrapper, which makes its value on the first get and returns
   * that same value to every later get, from any thread.
   */
  private Provider<Context> contextProvider;

  private Provider<SharedPrefDataSource> sharedPrefDataSourceProvider;

  private Provider<FeatureFlagDataSource> featureFlagDataSourceProvider;

  /**
   * Made through the module's generated factory rather than a lambda, which takes contextProvider
   * itself as a value, so contextProvider must already be assigned when that line runs.
   */
  private Provider<ChuckInterceptor> chuckInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The one APIDataSource that every repository in this graph is built on, so all of them share
   * one HTTP client.
   */
  private Provider<APIDataSource> apiDataSourceProvider;

  private Provider<AuthRepository> authRepositoryProvider;

  private Provider<StartUpRepository> startUpRepositoryProvider;

  private Provider<PurchaseRepository> purchaseRepositoryProvider;

  private Provider<AccountDataSource> accountDataSourceProvider;

  private Provider<ResumePlayRepository> resumePlayRepositoryProvider;

  private Provider<ResourceProvider> resourceProviderProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<LoginType> loginTypeProvider;

  private Provider<EntitlementRepository> entitlementRepositoryProvider;

  private Provider<SectionsRepository> sectionsRepositoryProvider;

  private Provider<WatchlistDataSource> watchlistDataSourceProvider;

  private Provider<ClientConfigDataSource> clientConfigDataSourceProvider;

  private Provider<SsDownloadsManager> ssDownloadsManagerProvider;

  private Provider<StreamRepository> streamRepositoryProvider;

  private Provider<ShowRepository> showRepositoryProvider;

  private Provider<RentalsRepository> rentalsRepositoryProvider;

  private Provider<GetSectionsInteractor> getSectionsInteractorProvider;

  private Provider<GetShowInteractor> getShowInteractorProvider;

  private Provider<IsUserAllowedToWatchInteractor> isUserAllowedToWatchInteractorProvider;

  private Provider<CompetitionsRepository> competitionsRepositoryProvider;

  private Provider<LiveEventsRepository> liveEventsRepositoryProvider;

  /**
   * Private: a graph is made only through builder(), whose build checks that an AppModule was
   * given.
   */
  private DaggerAppComponent(AppModule appModule, APIModule apiModule) {
    initialize(appModule, apiModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Most providers are lambdas that read the other provider fields only when they run, not when
   * they are assigned, so their order here matters only where a provider is passed as a value.
   */
  private void initialize(final AppModule appModule, final APIModule apiModule) {
    // checkNotNullFromProvides throws NullPointerException if a module method returns null, so a
    // null is never cached as the single instance.
    this.contextProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideContext()));
    this.sharedPrefDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideSharedPrefDataSource(contextProvider.get())));
    this.featureFlagDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.provideFeatureFlagDataSource()));
    this.chuckInterceptorProvider = DoubleCheck.provider(APIModule_ProvideChuckInterceptorFactory.create(apiModule, contextProvider));
    this.okHttpClientProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(apiModule.provideOkHttpClient(chuckInterceptorProvider.get())));
    // The first get of the API data source makes the context, the Chuck interceptor and the OkHttp
    // client in turn, each only once.
    this.apiDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(apiModule.provideAPIDataSource(contextProvider.get(), okHttpClientProvider.get())));
    // Names accountDataSourceProvider before it is assigned on the next line; this works because
    // the lambda reads the field only on its first get, after initialize has finished.
    this.authRepositoryProvider = DoubleCheck.provider(() -> new AuthRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get(), accountDataSourceProvider.get()));
    this.accountDataSourceProvider = DoubleCheck.provider(() -> new AccountDataSource(sharedPrefDataSourceProvider.get()));
    this.resourceProviderProvider = DoubleCheck.provider(() -> new ResourceProvider(contextProvider.get(), sharedPrefDataSourceProvider.get()));
    // SectionsRepository and EntitlementRepository are built on the same AccountDataSource, so
    // their access checks answer alike for the same entitlements.
    this.sectionsRepositoryProvider = DoubleCheck.provider(() -> new SectionsRepository(apiDataSourceProvider.get(), accountDataSourceProvider.get()));
    // Holds the start-up file that StartUpRepository stores on each load; being one instance,
    // every caller of I() sees what the last load set.
    this.clientConfigDataSourceProvider = DoubleCheck.provider(() -> new ClientConfigDataSource());
    // StartUpRepository gets the same FeatureFlagDataSource, ClientConfigDataSource and
    // AccountDataSource that the getters return, so the features, file and plans it stores on each
    // load reach every other user of those objects.
    this.startUpRepositoryProvider = DoubleCheck.provider(() -> new StartUpRepository(apiDataSourceProvider.get(), resourceProviderProvider.get(), featureFlagDataSourceProvider.get(), clientConfigDataSourceProvider.get(), accountDataSourceProvider.get()));
    this.purchaseRepositoryProvider = DoubleCheck.provider(() -> new PurchaseRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
    this.resumePlayRepositoryProvider = DoubleCheck.provider(() -> new ResumePlayRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
    this.analyticsManagerProvider = DoubleCheck.provider(() -> new AnalyticsManager(appModule.provideApplication(), sharedPrefDataSourceProvider.get()));
    // The login type comes from the LOGIN entry of LoginConfiguration, read on the first get and
    // kept after that.
    this.loginTypeProvider = DoubleCheck.provider(() -> LoginConfiguration.LOGIN.getLoginType());
    this.entitlementRepositoryProvider = DoubleCheck.provider(() -> new EntitlementRepository(accountDataSourceProvider.get()));
    this.watchlistDataSourceProvider = DoubleCheck.provider(() -> new WatchlistDataSource(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
    this.ssDownloadsManagerProvider = DoubleCheck.provider(() -> new SsDownloadsManager(contextProvider.get()));
    this.streamRepositoryProvider = DoubleCheck.provider(() -> new StreamRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
    this.showRepositoryProvider = DoubleCheck.provider(() -> new ShowRepository(apiDataSourceProvider.get()));
    this.rentalsRepositoryProvider = DoubleCheck.provider(() -> new RentalsRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
    // The interactor is built on the shared SectionsRepository, ResumePlayRepository and
    // SharedPrefDataSource, not on copies of its own.
    this.getSectionsInteractorProvider = DoubleCheck.provider(() -> new GetSectionsInteractor(sectionsRepositoryProvider.get(), resumePlayRepositoryProvider.get(), sharedPrefDataSourceProvider.get()));
    // These two interactors take no dependencies; each is still made once and shared.
    this.getShowInteractorProvider = DoubleCheck.provider(() -> new GetShowInteractor());
    this.isUserAllowedToWatchInteractorProvider = DoubleCheck.provider(() -> new IsUserAllowedToWatchInteractor());
    this.competitionsRepositoryProvider = DoubleCheck.provider(() -> new CompetitionsRepository(apiDataSourceProvider.get()));
    this.liveEventsRepositoryProvider = DoubleCheck.provider(() -> new LiveEventsRepository(apiDataSourceProvider.get()));
  }

  /**
   * Fills the application's fields with the same instances the getters return, so the application
   * and the screens share one AuthRepository and one set of preferences.
   */
  @Override
  public void inject(SSApplication application) {
    injectSSApplication(application);
  }

  /**
   * Each getter only reads its provider, so the first call makes the object and every later call
   * returns that same object.
   */
  @Override
  public StartUpRepository k() {
    return startUpRepositoryProvider.get();
  }

  @Override
  public AuthRepository l() {
    return authRepositoryProvider.get();
  }

  @Override
  public FeatureFlagDataSource u() {
    return featureFlagDataSourceProvider.get();
  }

  @Override
  public PurchaseRepository e() {
    return purchaseRepositoryProvider.get();
  }

  @Override
  public AccountDataSource s() {
    return accountDataSourceProvider.get();
  }

  @Override
  public ResumePlayRepository v() {
    return resumePlayRepositoryProvider.get();
  }

  @Override
  public ResourceProvider r() {
    return resourceProviderProvider.get();
  }

  @Override
  public AnalyticsManager w() {
    return analyticsManagerProvider.get();
  }

  @Override
  public LoginType x() {
    return loginTypeProvider.get();
  }

  @Override
  public EntitlementRepository d() {
    return entitlementRepositoryProvider.get();
  }

  @Override
  public SectionsRepository z() {
    return sectionsRepositoryProvider.get();
  }

  @Override
  public WatchlistDataSource E() {
    return watchlistDataSourceProvider.get();
  }

  @Override
  public SharedPrefDataSource H() {
    return sharedPrefDataSourceProvider.get();
  }

  @Override
  public ClientConfigDataSource I() {
    return clientConfigDataSourceProvider.get();
  }

  @Override
  public SsDownloadsManager n() {
    return ssDownloadsManagerProvider.get();
  }

  @Override
  public StreamRepository f() {
    return streamRepositoryProvider.get();
  }

  @Override
  public APIDataSource apiDataSource() {
    return apiDataSourceProvider.get();
  }

  /**
   * Unlike the other getters this one caches nothing: each call makes a new DataSourcesModule and
   * asks it again, using the shared ResourceProvider from r().
   */
  @Override
  public EndpointDataSource endpointDataSource() {
    return DataSourcesModule_ProvidesEndpointDataSourceFactory.provideEndpointDataSource(new DataSourcesModule(), r());
  }

  @Override
  public ShowRepository K() {
    return showRepositoryProvider.get();
  }

  @Override
  public RentalsRepository M() {
    return rentalsRepositoryProvider.get();
  }

  @Override
  public GetSectionsInteractor A() {
    return getSectionsInteractorProvider.get();
  }

  @Override
  public GetShowInteractor B() {
    return getShowInteractorProvider.get();
  }

  @Override
  public IsUserAllowedToWatchInteractor C() {
    return isUserAllowedToWatchInteractorProvider.get();
  }

  @Override
  public CompetitionsRepository D() {
    return competitionsRepositoryProvider.get();
  }

  @Override
  public LiveEventsRepository o() {
    return liveEventsRepositoryProvider.get();
  }

  /**
   * Sets each field through Dagger's generated members injector; the instance returned is the one
   * passed in, and inject ignores it.
   */
  private SSApplication injectSSApplication(SSApplication instance) {
    SSApplication_MembersInjector.injectSharedPrefDataSource(instance, sharedPrefDataSourceProvider.get());
    SSApplication_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    SSApplication_MembersInjector.injectFeatureFlagDataSource(instance, featureFlagDataSourceProvider.get());
    return instance;
  }

  /**
   * Only an AppModule can be set; build makes a new APIModule every time.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException on a null module, so the failure
      // happens here rather than when a provider first runs.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Dagger's checkBuilderRequirement throws IllegalStateException if appModule was never set,
      // before any provider is created.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Each build makes a separate graph with its own single instances, so two graphs built this
      // way share no repository or data source.
      return new DaggerAppComponent(appModule, new APIModule());
    }
  }
}
