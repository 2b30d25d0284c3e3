/*
 * Login step that receives the email and password from the base login step and pushes a
 * LoadAuthGSFragment step that carries them.
 */
package com.welmeren.presentation.auth.login;

import androidx.leanback.app.GuidedStepSupportFragment;

import com.welmeren.presentation.auth.load.LoadAuthGSFragment;

public class LoginGSFragment extends BaseLoginGSFragment{

    public static LoginGSFragment getComponent() {
        return new LoginGSFragment();
    }

    @Override
    public void onCredentialsSubmitted(String email, String password) {
        GuidedStepSupportFragment.add(getFragmentManager(), LoadAuthGSFragment.newInstance(email, password));
    }
}
