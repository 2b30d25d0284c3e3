/*
 * Checks the application as it comes up under Robolectric, with the stub server rule setting
 * api.base.url. One test checks the dependency graph, the persisted device id and the forced
 * default language. The other test plants a session the server does not know, advances the main
 * looper clock, and checks that the refused renewal clears the session.
 */
package com.welmeren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.realstories.android.RealStoriesApplication;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import io.reactivex.disposables.Disposable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The application as Android starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class SSApplicationTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    @Config(qualifiers = "fr")
    public void startBuildsTheGraphKeepsADeviceIdAndForcesTheDefaultLanguage() {
        SSApplication app = (SSApplication) RuntimeEnvironment.getApplication();
        // the manifest's application (as the tests' TestRealStoriesApplication, its subclass)
        assertTrue(app instanceof RealStoriesApplication);
        assertNotNull(SSApplication.getAppComponent(app));
        assertNotNull(app.authRepository);

        String deviceId = app.sharedPrefDataSource.getDeviceId();
        // Parsing and re-printing through UUID only round-trips for a canonical UUID string.
        assertEquals(deviceId, UUID.fromString(deviceId).toString());
        // A new data source reads the same id, so it is stored in preferences rather than held in
        // memory.
        assertEquals(deviceId, new SharedPrefDataSource(app).getDeviceId());

        // the device says French; use_device_locale is false, so default_language wins
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aRefusedSessionRenewalSignsTheUserOut() {
        SSApplication app = (SSApplication) RuntimeEnvironment.getApplication();
        // The server never issued this token, so renewing it must be refused.
        app.sharedPrefDataSource.setAuthToken("token-the-server-never-issued");
        app.sharedPrefDataSource.setUserId("user-1");

        Disposable renewal = app.startSessionRenewal();
        // After 234 minutes the token is unchanged; one more minute makes the renewal run, so the
        // renewal interval lies between 234 and 235 minutes.
        ShadowLooper.idleMainLooper(234, TimeUnit.MINUTES);
        assertEquals("token-the-server-never-issued", app.sharedPrefDataSource.getAuthToken());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        // Disposing stops the renewal schedule from running on after this test.
        renewal.dispose();

        // The refusal cleared both the token and the user id, which signs the user out.
        assertNull(app.sharedPrefDataSource.getAuthToken());
        assertNull(app.sharedPrefDataSource.getUserId());
    }
}
