package com.realstories.android;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * The application as Robolectric starts it in the tests (its Test-prefixed name): Play services
 * reads and keeps the manifest's version from the first context it sees, so it reads it here, in a
 * live test, before a background thread of an ended test (analytics) can read it from a torn-down one.
 */
public class TestRealStoriesApplication extends RealStoriesApplication {

    @Override
    public void onCreate() {
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this);
        super.onCreate();
    }
}
