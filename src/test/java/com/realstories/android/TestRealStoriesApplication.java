package com.realstories.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.welmeren.presentation.radio.RadioServiceTv;

import org.robolectric.Robolectric;

/**
 * The application as Robolectric starts it in the tests (its Test-prefixed name): Play services
 * reads and keeps the manifest's version from the first context it sees, so it reads it here, in a
 * live test, before a background thread of an ended test (analytics) can read it from a torn-down one.
 * Robolectric hands a bound service's connection no binder: the TV radio service's own is handed.
 */
public class TestRealStoriesApplication extends RealStoriesApplication {

    @Override
    public void onCreate() {
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this);
        super.onCreate();
        Intent radio = new Intent(this, RadioServiceTv.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(radio, new ComponentName(this, RadioServiceTv.class),
                Robolectric.setupService(RadioServiceTv.class).onBind(radio));
    }
}
