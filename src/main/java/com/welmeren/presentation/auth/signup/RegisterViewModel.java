/*
 * Injects the registration view model's dependencies through the auth component; the passed
 * activity component must be one, or the cast throws ClassCastException.
 */
package com.welmeren.presentation.auth.signup;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.register.BaseRegisterViewModel;
import com.welmeren.presentation.auth.AuthGSComponent;

public class RegisterViewModel extends BaseRegisterViewModel{

    @Override
    public void inject(SSActivityComponent component) {
        ((AuthGSComponent)component).inject(this);
    }
}
