/*
 * Declares the Dagger component for the auth screens: it extends SSTVActivityComponent with one
 * inject method for each of six auth view models, and each method fills that view model's injected
 * members. AuthGSActivity builds it and exposes it through getComponent.
 */
package com.welmeren.presentation.auth;

import com.welmeren.presentation.auth.load.LoginViewModel;
import com.welmeren.presentation.auth.login.LoginGSFragmentViewModel;
import com.welmeren.presentation.auth.logout.LogoutViewModel;
import com.welmeren.presentation.auth.signup.RegisterViewModel;
import com.welmeren.presentation.auth.signup.SignUpGSFragmentViewModel;
import com.welmeren.presentation.auth.subscription.SubscriptionsViewModel;
import com.welmeren.presentation.base.SSTVActivityComponent;

public interface AuthGSComponent extends SSTVActivityComponent {

    void inject(LoginGSFragmentViewModel viewModel);

    void inject(LoginViewModel viewModel);

    void inject(LogoutViewModel viewModel);

    void inject(RegisterViewModel viewModel);

    void inject(SubscriptionsViewModel viewModel);

    void inject(SignUpGSFragmentViewModel viewModel);
}
