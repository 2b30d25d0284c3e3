package com.realstories.stubserver;

import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.presentation.auth.newLogin.MmUserAccountDetails;

import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's AuthRepository and keeps the session as the auth flow keeps it. */
public final class SignIn {

    private SignIn() {
    }

    public static void as(StubServer server, String email, String password) {
        AppComponent app = SSApplication.getAppComponent(RuntimeEnvironment.getApplication());
        MmUserAccountDetails details = app.l().login(email, password).blockingFirst();
        SharedPrefDataSource prefs = app.H();
        prefs.setAuthToken(details.getLoginResponse().getAccessToken());
        prefs.setSubscriptionToken(details.getLoginResponse().getAccessToken());
        prefs.setUserId(details.getUser().legacyUserId);
    }
}
