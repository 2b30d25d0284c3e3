package com.welmeren.presentation.auth;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.login.BaseLoginViewModel_MembersInjector;
import com.welmeren.common.presentation.logout.BaseLogoutViewModel_MembersInjector;
import com.welmeren.common.presentation.register.BaseRegisterViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.common.presentation.subscribe.BaseSubscriptionsViewModel_MembersInjector;
import com.welmeren.presentation.auth.load.LoginViewModel;
import com.welmeren.presentation.auth.login.LoginGSFragmentViewModel;
import com.welmeren.presentation.auth.logout.LogoutViewModel;
import com.welmeren.presentation.auth.signup.RegisterViewModel;
import com.welmeren.presentation.auth.signup.SignUpGSFragmentViewModel;
import com.welmeren.presentation.auth.subscription.SubscriptionsViewModel;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

public final class DaggerAuthGSComponent implements AuthGSComponent {
    /**
     * The only source of dependencies. It is set once in the constructor and never null, because
     * Builder.appComponent rejects null and build refuses to run without it.
     */
    private final AppComponent appComponent;

    /**
     * Private so that instances come only from Builder.build, which has already checked
     * appComponentParam.
     */
    private DaggerAuthGSComponent(AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
    }

    /**
     * Each call returns a fresh Builder. Nothing is shared between builders, so two built
     * components share state only through the AppComponent they were given.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
        // The private helper carries a "2" suffix because a private
        // injectSectionsViewModel(SectionsViewModel) would have the same signature as this public
        // method and would not compile.
        injectSectionsViewModel2(sectionsViewModel);
    }

    /**
     * A card presenter is not a view model, so it gets only the three BaseCardPresenter members
     * and none of the BaseViewModel set.
     */
    @Override
    public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
        // The helper returns the presenter, but the interface method is void, so the return value
        // is dropped here and in every other public inject method.
        injectBaseCardPresenter(baseCardPresenter);
    }

    @Override
    public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
        // The "2" suffix has the same cause as for SectionsViewModel: the public method already
        // uses the name injectLiveEventsViewModel with this parameter type.
        injectLiveEventsViewModel2(liveEventsViewModel);
    }

    /**
     * These inject overloads are chosen by the argument's compile-time type. A subclass of
     * LoginViewModel passed here still receives only the members listed in injectLoginViewModel.
     */
    @Override
    public void inject(LoginViewModel loginViewModel) {
        injectLoginViewModel(loginViewModel);
    }

    @Override
    public void inject(SubscriptionsViewModel subscriptionsViewModel) {
        injectSubscriptionsViewModel(subscriptionsViewModel);
    }

    @Override
    public void inject(LogoutViewModel logoutViewModel) {
        injectLogoutViewModel(logoutViewModel);
    }

    @Override
    public void inject(RegisterViewModel registerViewModel) {
        injectRegisterViewModel(registerViewModel);
    }

    @Override
    public void inject(SignUpGSFragmentViewModel signUpGSFragmentViewModel) {
        injectSignUpGSFragmentViewModel(signUpGSFragmentViewModel);
    }

    @Override
    public void inject(LoginGSFragmentViewModel loginGSFragmentViewModel) {
        injectLoginGSFragmentViewModel(loginGSFragmentViewModel);
    }

    /**
     * Fields are filled base class first (BaseViewModel), then BaseSectionsViewModel. Keeping this
     * order means a subclass setter that reads a base field sees it already set. If any accessor
     * returns null, a NullPointerException stops the method, and the fields set before it stay
     * set.
     */
    private SectionsViewModel injectSectionsViewModel2(SectionsViewModel sectionsViewModel) {
        // checkNotNull turns a null from AppComponent into a NullPointerException carrying this
        // message at the point of injection, rather than a later failure inside the view model.
        // Every line below follows the same rule.
        BaseViewModel_MembersInjector.injectAppRxSchedulers(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        // Each field triggers its own accessor call on AppComponent. Whether two fields, or two
        // view models, get the same instance depends on how AppComponent provides it, not on this
        // class.
        BaseViewModel_MembersInjector.injectTokenHelper(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        // This is the second exoPlayerSafeCallHandler in this method. It goes to the member
        // declared by BaseSectionsViewModel, which is separate from the BaseViewModel member set
        // above, so both calls are needed.
        BaseSectionsViewModel_MembersInjector.injectExoPlayerSafeCallHandler(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        // This and the next three members exist only on BaseSectionsViewModel. They are set after
        // all BaseViewModel members.
        BaseSectionsViewModel_MembersInjector.injectSimplestreamSDKWrapper(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.simplestreamSDKWrapper(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.injectCastButtonInteractor(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.castButtonInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.injectSkipAnalyticsInteractor(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.skipAnalyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.injectAdobeHeartbeatServiceInteractor(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.adobeHeartbeatServiceInteractor(), "Cannot return null from a non-@Nullable component method"));
        // The same instance comes back, filled in place. No copy is made.
        return sectionsViewModel;
    }

    /**
     * Three members only. Their order does not matter, because none of these setters is passed a
     * value from another.
     */
    private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter baseCardPresenter) {
        // A null from coroutineDispatchers, nativeAuthManager or analyticsInteractor throws here
        // and leaves the presenter partly filled.
        BaseCardPresenter_MembersInjector.injectCoroutineDispatchers(baseCardPresenter, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseCardPresenter_MembersInjector.injectNativeAuthManager(baseCardPresenter, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseCardPresenter_MembersInjector.injectAnalyticsInteractor(baseCardPresenter, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        return baseCardPresenter;
    }

    /**
     * The BaseViewModel set first, then the one BaseLiveEventsViewModel member.
     */
    private LiveEventsViewModel injectLiveEventsViewModel2(LiveEventsViewModel liveEventsViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectTokenHelper(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        // This is the only member beyond the BaseViewModel set. The live events view model gets
        // liveEventsInteractor from no other place in this class.
        BaseLiveEventsViewModel_MembersInjector.injectLiveEventsInteractor(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.liveEventsInteractor(), "Cannot return null from a non-@Nullable component method"));
        return liveEventsViewModel;
    }

    /**
     * Login needs the BaseViewModel set plus four BaseLoginViewModel members. Three of them reuse
     * accessors already used above.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel loginViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(loginViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(loginViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(loginViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(loginViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(loginViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(loginViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(loginViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(loginViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(loginViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(loginViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(loginViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(loginViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(loginViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(loginViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(loginViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(loginViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(loginViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectTokenHelper(loginViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        // authService, appRxSchedulers and authStateProvider are asked for a second time. These go
        // to the members declared on BaseLoginViewModel, which are separate from the BaseViewModel
        // ones. Dropping these lines would leave those subclass fields unset even though the base
        // ones are filled.
        BaseLoginViewModel_MembersInjector.injectAuthService(loginViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseLoginViewModel_MembersInjector.injectAppRxSchedulers(loginViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseLoginViewModel_MembersInjector.injectAuthStateProvider(loginViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        // anonymousAuthInteractor is supplied only to the login view model in this component.
        BaseLoginViewModel_MembersInjector.injectAnonymousAuthInteractor(loginViewModel, Preconditions.checkNotNull(this.appComponent.anonymousAuthInteractor(), "Cannot return null from a non-@Nullable component method"));
        return loginViewModel;
    }

    /**
     * The BaseViewModel set, then BaseSubscriptionsViewModel's own coroutineDispatchers member.
     */
    private SubscriptionsViewModel injectSubscriptionsViewModel(SubscriptionsViewModel subscriptionsViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectTokenHelper(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        // This is a separate member from the BaseViewModel coroutineDispatchers set above. It gets
        // its own accessor call.
        BaseSubscriptionsViewModel_MembersInjector.injectCoroutineDispatchers(subscriptionsViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        return subscriptionsViewModel;
    }

    /**
     * The BaseViewModel set, then BaseLogoutViewModel's own authService member.
     */
    private LogoutViewModel injectLogoutViewModel(LogoutViewModel logoutViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(logoutViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(logoutViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(logoutViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(logoutViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(logoutViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(logoutViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(logoutViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(logoutViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(logoutViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(logoutViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(logoutViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(logoutViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(logoutViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(logoutViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(logoutViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(logoutViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(logoutViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectTokenHelper(logoutViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        // This fills the authService declared on BaseLogoutViewModel. It is distinct from the
        // BaseViewModel authService set above.
        BaseLogoutViewModel_MembersInjector.injectAuthService(logoutViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        return logoutViewModel;
    }

    /**
     * The BaseViewModel set, then three BaseRegisterViewModel members. All three reuse accessors
     * already used for the base class.
     */
    private RegisterViewModel injectRegisterViewModel(RegisterViewModel registerViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(registerViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(registerViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(registerViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(registerViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(registerViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(registerViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(registerViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(registerViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(registerViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(registerViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(registerViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(registerViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(registerViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(registerViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(registerViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(registerViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(registerViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectTokenHelper(registerViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        // authService, authStateProvider and errorHandler go to BaseRegisterViewModel's own
        // members. They are set after the base members of the same names, and each gets a fresh
        // accessor call.
        BaseRegisterViewModel_MembersInjector.injectAuthService(registerViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseRegisterViewModel_MembersInjector.injectAuthStateProvider(registerViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseRegisterViewModel_MembersInjector.injectErrorHandler(registerViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        return registerViewModel;
    }

    /**
     * Only the BaseViewModel set. No intermediate base class adds members for this view model.
     */
    private SignUpGSFragmentViewModel injectSignUpGSFragmentViewModel(SignUpGSFragmentViewModel signUpGSFragmentViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        // This is the last member for this type. Nothing is injected beyond the BaseViewModel set.
        BaseViewModel_MembersInjector.injectTokenHelper(signUpGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        return signUpGSFragmentViewModel;
    }

    /**
     * Only the BaseViewModel set, the same list as for SignUpGSFragmentViewModel. It has none of
     * the extra login members that LoginViewModel receives.
     */
    private LoginGSFragmentViewModel injectLoginGSFragmentViewModel(LoginGSFragmentViewModel loginGSFragmentViewModel) {
        BaseViewModel_MembersInjector.injectAppRxSchedulers(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.appRxSchedulers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsManager(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.analyticsManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectCoroutineDispatchers(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectErrorHandler(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAnalyticsInteractor(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.analyticsInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthStateProvider(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.authStateProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAdobeInteractor(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.adobeInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppConfigManager(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.appConfigManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAppPreferenceManager(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.appPreferenceManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectAuthService(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.authService(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectGsCastInteractor(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.gsCastInteractor(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectNativeAuthManager(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.nativeAuthManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPendingAssetManager(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.pendingAssetManager(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectRemoteConfigStorage(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.remoteConfigStorage(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectPackageHelper(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.packageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectExoPlayerSafeCallHandler(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.exoPlayerSafeCallHandler(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectStorageHelper(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.storageHelper(), "Cannot return null from a non-@Nullable component method"));
        BaseViewModel_MembersInjector.injectTokenHelper(loginGSFragmentViewModel, Preconditions.checkNotNull(this.appComponent.tokenHelper(), "Cannot return null from a non-@Nullable component method"));
        return loginGSFragmentViewModel;
    }

    /**
     * Collects the one required dependency before build. The constructor is private, so a Builder
     * comes only from DaggerAuthGSComponent.builder().
     */
    public static final class Builder {
        /**
         * Stays null until appComponent(...) is called. build checks for this.
         */
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * May be called more than once; the last non-null value wins. It returns this so calls can
         * be chained.
         */
        public Builder appComponent(AppComponent appComponentParam) {
            // Rejects null at once with a NullPointerException, so an unset AppComponent and an
            // explicit null fail at different points.
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new component around the same
         * AppComponent.
         */
        public AuthGSComponent build() {
            // Throws IllegalStateException naming AppComponent if appComponent(...) was never
            // called. A null therefore never reaches the constructor.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerAuthGSComponent(this.appComponent);
        }
    }
}
