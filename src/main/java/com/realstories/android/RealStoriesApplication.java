package com.realstories.android;

import android.content.Context;

import com.welmeren.common.SSApplication;

/** The Real Stories application: its API, client id, languages and default channel. */
public class RealStoriesApplication extends SSApplication {

    /** The api_base_url resource, unless the host sets the "api.base.url" system property. */
    @Override
    public String getApiBaseUrl() {
        return System.getProperty("api.base.url", getString(R.string.api_base_url));
    }

    @Override
    public String getClientId() {
        return getString(R.string.client_uuid_key);
    }

    @Override
    public String[] getSupportedLocales(Context context) {
        return context.getResources().getStringArray(R.array.supported_locales);
    }

    @Override
    public String getDefaultChannel(Context context) {
        return context.getString(R.string.default_channel);
    }

    /** The session could not be renewed: the user is signed out on this device. */
    @Override
    public void onSessionExpired() {
        sharedPrefDataSource.setAuthToken(null);
        sharedPrefDataSource.setUserId(null);
    }
}
