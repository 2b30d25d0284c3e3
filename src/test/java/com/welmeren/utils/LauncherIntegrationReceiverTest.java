/*
 * Broadcasts the launcher's capability request and checks two things: the receiver declared for it
 * in the manifest is exported, and it sends nothing back in this build.
 */
package com.welmeren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's capability request, answered by the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class LauncherIntegrationReceiverTest {

    @Test
    public void theManifestReceiverAnswersAndThisNonAmazonBuildStaysSilent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = new Intent("com.amazon.device.REQUEST_CAPABILITIES");
        // An exported receiver can receive broadcasts sent from other apps, not only from this
        // one.
        assertTrue(app.getPackageManager().getReceiverInfo(new ComponentName(app, LauncherIntegrationReceiver.class), 0).exported);

        app.sendBroadcast(request);
        ShadowLooper.idleMainLooper();

        // only the request itself went out: the capabilities broadcast is for Amazon builds
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(request.getAction(), shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
