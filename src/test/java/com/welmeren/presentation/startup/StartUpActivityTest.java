/*
 * Starts the launcher activity with the package's own launch intent. It pumps the main looper
 * until the activity finishes or 500 rounds of 10 ms pass, then checks that the activity finished
 * and started MainActivity.
 */
package com.welmeren.presentation.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.realstories.stubserver.StubServerRule;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher against the stub server: once the start-up file is in, on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static StartUpActivity launch() throws InterruptedException {
        // Resolves the intent from the package manager, so the activity starts with the same
        // intent the home launcher would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartUpActivity activity = (StartUpActivity) Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get();
        // Stops early once the activity is finishing. On a timeout it still returns, and the
        // assertion in the test reports the failure.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void theLauncherOpensTheMainScreenOnceTheStartUpFileIsIn() throws Exception {
        StartUpActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
