package com.realstories.stubserver;

import com.welmeren.common.SSApplication;

import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's AuthRepository and keeps the session as the auth flow keeps it. */
public final class SignIn {

    private SignIn() {
    }

    public static void as(StubServer server, String email, String password) {
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).l().signIn(email, password).blockingFirst();
    }
}
