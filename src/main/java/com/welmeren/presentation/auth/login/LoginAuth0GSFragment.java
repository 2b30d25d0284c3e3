/*
 * Login step that receives the email and password from the base login step and pushes a
 * LoadCustomAuth0LoginGSFragment step for them, with a logging-in message.
 */
package com.welmeren.presentation.auth.login;

import androidx.leanback.app.GuidedStepSupportFragment;

import com.welmeren.presentation.auth.load.LoadCustomAuth0LoginGSFragment;

public class LoginAuth0GSFragment extends BaseLoginGSFragment{

    public static LoginAuth0GSFragment getComponent() {
        return new LoginAuth0GSFragment();
    }

    @Override
    public void onCredentialsSubmitted(String email, String password) {
        // The load step is pushed onto the fragment manager on top of this one, so going back
        // returns here.
        GuidedStepSupportFragment.add(getFragmentManager(), LoadCustomAuth0LoginGSFragment.newInstance(email, password, com.realstories.android.R.string.logining));
    }
}
