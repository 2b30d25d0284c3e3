package com.welmeren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.realstories.android.RealStoriesApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.UUID;

/** The application as Android starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class SSApplicationTest {

    @Test
    @Config(qualifiers = "fr")
    public void startBuildsTheGraphKeepsADeviceIdAndForcesTheDefaultLanguage() {
        SSApplication app = (SSApplication) RuntimeEnvironment.getApplication();
        assertEquals(RealStoriesApplication.class, app.getClass());
        assertNotNull(SSApplication.getAppComponent(app));
        assertNotNull(app.authRepository);

        String deviceId = app.sharedPrefDataSource.getDeviceId();
        assertEquals(deviceId, UUID.fromString(deviceId).toString());
        assertEquals(deviceId, new SharedPrefDataSource(app).getDeviceId());

        // the device says French; use_device_locale is false, so default_language wins
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
