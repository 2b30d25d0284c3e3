/*
 * Fills the dependency fields of several view models and of card presenters from one AppComponent.
 * A caller gets an instance through Builder, handing it the AppComponent, then passes each object
 * to an inject method. That method forwards to a private helper, which reads the needed values
 * from the AppComponent and hands them to the matching members injectors. The AppComponent is the
 * only state; it is set once at construction and shared by every injection. The objects passed in
 * keep their identity, and only their fields are set.
 */
package com.welmeren.presentation.auth;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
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
     * Sole source of every injected value; it is final and non-null, because construction only
     * happens after the builder's checks.
     */
    private final AppComponent appComponent;

    /**
     * Private so that instances come only from Builder.build(), which has already rejected a
     * missing AppComponent.
     */
    private DaggerAuthGSComponent(AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each public inject method only delegates to a private helper, and the object the helper
     * returns is discarded here.
     */
    @Override
    public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
        injectSectionsViewModel2(sectionsViewModel);
    }

    @Override
    public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
        injectBaseCardPresenter(baseCardPresenter);
    }

    @Override
    public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
        injectLiveEventsViewModel2(liveEventsViewModel);
    }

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
     * Base members are set first, then five values from the AppComponent, each checked for null in
     * order. If D() returns null, for example, the four earlier calls have already set their
     * fields, and a NullPointerException with the given message stops this one.
     */
    private SectionsViewModel injectSectionsViewModel2(SectionsViewModel sectionsViewModel) {
        // Passes the whole AppComponent rather than single values, unlike the later calls in this
        // helper.
        BaseViewModel_MembersInjector.injectMembers(sectionsViewModel, this.appComponent);
        BaseSectionsViewModel_MembersInjector.a(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.v(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.A(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.B(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.C(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(sectionsViewModel, Preconditions.checkNotNull(this.appComponent.D(), "Cannot return null from a non-@Nullable component method"));
        return sectionsViewModel;
    }

    /**
     * There is no BaseViewModel step here. The presenter gets three values in order: the feature
     * flag source, the resource provider and the account source. A null from u(), r() or s()
     * throws NullPointerException before any later value is set.
     */
    private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter baseCardPresenter) {
        BaseCardPresenter_MembersInjector.injectFeatureFlagDataSource(baseCardPresenter, Preconditions.checkNotNull(this.appComponent.u(), "Cannot return null from a non-@Nullable component method"));
        BaseCardPresenter_MembersInjector.injectResourceProvider(baseCardPresenter, Preconditions.checkNotNull(this.appComponent.r(), "Cannot return null from a non-@Nullable component method"));
        BaseCardPresenter_MembersInjector.injectAccountDataSource(baseCardPresenter, Preconditions.checkNotNull(this.appComponent.s(), "Cannot return null from a non-@Nullable component method"));
        return baseCardPresenter;
    }

    /**
     * Same pattern as the sections helper, but with a single extra value from o() after the base
     * members.
     */
    private LiveEventsViewModel injectLiveEventsViewModel2(LiveEventsViewModel liveEventsViewModel) {
        BaseViewModel_MembersInjector.injectMembers(liveEventsViewModel, this.appComponent);
        BaseLiveEventsViewModel_MembersInjector.a(liveEventsViewModel, Preconditions.checkNotNull(this.appComponent.o(), "Cannot return null from a non-@Nullable component method"));
        return liveEventsViewModel;
    }

    /**
     * Only the BaseViewModel set: BaseLoginViewModel adds no injected members.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel loginViewModel) {
        BaseViewModel_MembersInjector.injectMembers(loginViewModel, this.appComponent);
        return loginViewModel;
    }

    /**
     * Only the BaseViewModel set: BaseSubscriptionsViewModel adds no injected members.
     */
    private SubscriptionsViewModel injectSubscriptionsViewModel(SubscriptionsViewModel subscriptionsViewModel) {
        BaseViewModel_MembersInjector.injectMembers(subscriptionsViewModel, this.appComponent);
        return subscriptionsViewModel;
    }

    /**
     * Only the BaseViewModel set: BaseLogoutViewModel adds no injected members.
     */
    private LogoutViewModel injectLogoutViewModel(LogoutViewModel logoutViewModel) {
        BaseViewModel_MembersInjector.injectMembers(logoutViewModel, this.appComponent);
        return logoutViewModel;
    }

    /**
     * Only the BaseViewModel set: BaseRegisterViewModel adds no injected members.
     */
    private RegisterViewModel injectRegisterViewModel(RegisterViewModel registerViewModel) {
        BaseViewModel_MembersInjector.injectMembers(registerViewModel, this.appComponent);
        return registerViewModel;
    }

    /**
     * As in the login and register helpers, only the shared base members are set, and no further
     * values are taken from the AppComponent.
     */
    private SignUpGSFragmentViewModel injectSignUpGSFragmentViewModel(SignUpGSFragmentViewModel signUpGSFragmentViewModel) {
        BaseViewModel_MembersInjector.injectMembers(signUpGSFragmentViewModel, this.appComponent);
        return signUpGSFragmentViewModel;
    }

    /**
     * Same single base-members step as the sign-up helper above; nothing specific to this view
     * model is injected.
     */
    private LoginGSFragmentViewModel injectLoginGSFragmentViewModel(LoginGSFragmentViewModel loginGSFragmentViewModel) {
        BaseViewModel_MembersInjector.injectMembers(loginGSFragmentViewModel, this.appComponent);
        return loginGSFragmentViewModel;
    }

    /**
     * Collects the one required dependency before a component can exist.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A null argument throws NullPointerException at once rather than at build time. Calling
         * this twice keeps the last value.
         */
        public Builder appComponent(AppComponent appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        /**
         * Calling this without a prior appComponent call throws IllegalStateException naming
         * AppComponent. Each call returns a new component that shares the same AppComponent.
         */
        public AuthGSComponent build() {
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerAuthGSComponent(this.appComponent);
        }
    }
}
