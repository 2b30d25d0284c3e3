/*
 * Checks the start-up pop-up against a start-up file the test writes: with the flag on, a fragment
 * tagged "popup" shows the server's title and button text; with it off, no such fragment is added.
 * start() rewrites the flag, reloads the file through the app component, then builds the main
 * activity and idles the looper for about three seconds.
 */
package com.welmeren.presentation.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start-up pop-up on the main screen, as the server's start-up file turns it on or off. */
@RunWith(RobolectricTestRunner.class)
public class PopUpDialogMobileTest {

    @ClassRule
    public static final StubServerRule server = StubServerRule.withOwnStartUpFile();

    /** The main screen after a start-up file with the pop-up on or off. */
    private static MainActivity start(boolean popUpEnabled) throws Exception {
        server.writeStartUpFile("\"popUpenabled\": false", "\"popUpenabled\": " + popUpEnabled);
        // blockingFirst waits for the reload, so the new flag is in place before the activity is
        // built.
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).k().loadStartUpFile().blockingFirst();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed 300 rounds of idle and sleep rather than a condition, because the off case must
        // show that no pop-up arrives at all.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void aSignedOutViewerSeesThePopUpTheServerTurnsOnWithItsTexts() throws Exception {
        Fragment popUp = start(true).getSupportFragmentManager().findFragmentByTag("popup");
        assertEquals("True stories, every day", ((TextView) popUp.requireView().findViewById(R.id.pop_up_title)).getText().toString());
        assertEquals("Sign up free", ((TextView) popUp.requireView().findViewById(R.id.pop_up_button)).getText().toString());
    }

    @Test
    public void thePopUpStaysAwayWhileTheServerTurnsItOff() throws Exception {
        assertNull(start(false).getSupportFragmentManager().findFragmentByTag("popup"));
    }
}
