/*
 * Checks how the main screen follows the server's start-up file, which this class's stub server
 * lets each test rewrite. The helper `loadStartUpFile` swaps one piece of text in the file and
 * loads it into the app before the main screen is built. The first test adds ad units and checks
 * the banner under the tabs. The second turns on downloads while offline, checks that every tab is
 * disabled, then brings the network back and expects the launcher screen to start.
 */
package com.welmeren.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.presentation.startup.StartUpActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/** The main screen as the server's start-up file sets it up: the banner ad, the tabs offline with downloads on, and the network coming back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartUpFileTest {

    /**
     * withOwnStartUpFile gives the class a start-up file it can change; this class's tests each
     * rewrite it before building the screen.
     */
    @ClassRule
    public static final StubServerRule server = StubServerRule.withOwnStartUpFile();

    /** Loads the start-up file with one text replaced, as the launcher screen does before the main screen. */
    private static void loadStartUpFile(String text, String replacement) throws IOException {
        // The text must already be in the file for the replacement to apply; it is given as raw
        // JSON.
        server.writeStartUpFile(text, replacement);
        // blockingFirst waits for the load's first result, so the settings are in place before
        // MainActivity is built.
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).k().loadStartUpFile().blockingFirst();
    }

    @Test
    public void thePhonesAdOfTheClientSettingsShowsUnderTheTabs() throws Exception {
        // An empty googleAds list becomes a tablet unit and a phone unit; on a phone only the
        // phone unit should show.
        loadStartUpFile("\"googleAds\": []", "\"googleAds\": [{\"type\": \"ad_tablet\", \"unitId\": \"tablet-unit\"},"
                + " {\"type\": \"ad_mobile\", \"unitId\": \"phone-unit\"}]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup ads = activity.findViewById(R.id.main_ad_container);
        // Exactly one ad view is added, and it carries the phone unit's id.
        assertEquals(1, ads.getChildCount());
        assertEquals("phone-unit", ((AdView) ads.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void offlineWithDownloadsOnTheOnlineTabsAreDisabled() throws Exception {
        // Downloads are turned on next to the premium flag, which is the case in which the tabs
        // stay but are disabled offline.
        loadStartUpFile("\"premium\": true", "\"premium\": true, \"downloads\": true");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so the test can restore it later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline when the screen is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        // All five tabs are present but none is enabled.
        assertEquals(5, tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            assertFalse(tabs.getItem(i).isEnabled());
        }

        // the network coming back starts the app again from its launcher screen
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The connectivity broadcast is sent from the activity, and idling the looper delivers it
        // to the screen's receiver.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The screen reacts by starting StartUpActivity rather than reloading itself.
        assertEquals(StartUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
