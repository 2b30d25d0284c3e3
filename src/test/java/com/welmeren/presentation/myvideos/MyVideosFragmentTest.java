/*
 * Shows the My Videos screen in a tablet-sized main activity, checks its three tabs, and checks
 * that a watchlist entry opens its show. The test turns on the downloads, rentals and watchlist
 * features and signs in before building the activity. It then swaps MyVideosFragment into the
 * fragment container itself; commitNow makes the fragment's views exist at once. It waits for a
 * rentals title, moves the pager to the third page, and clicks the watchlist's first row.
 */
package com.welmeren.presentation.myvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * My Videos, which no tab of this client's menu opens, on the main screen of a tablet: its rentals,
 * downloads and watchlist pages, the signed-in viewer's watchlist entry opening its show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class MyVideosFragmentTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void aTabletShowsTheRentalsDownloadsAndWatchlistAndAnEntryOpensItsShow() throws Exception {
        // the start-up file's features, as a client that sells rentals and downloads names them
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).u().setFeatures(Map.of("downloads", true, "rentals", true, "watchlist", true));
        // The sign-in comes before the activity, so the pages load the signed-in viewer's own
        // lists.
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MyVideosFragment.newInstance()).commitNow();

        TabLayout tabs = activity.findViewById(R.id.my_videos_tabLayout);
        // Three tabs, matching the three features turned on above, with Rentals first.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Rentals", tabs.getTabAt(0).getText().toString());
        View root = activity.getWindow().getDecorView();
        assertTrue(TvViewModels.untilLater(() -> TvViewModels.find(root, "Night Shift") != null));

        ((ViewPager) activity.findViewById(R.id.my_videos_viewpager)).setCurrentItem(2, false);
        // Page index 2 is the watchlist; the pager jumps there without a smooth scroll.
        assertTrue(TvViewModels.untilLater(() -> TvViewModels.find(root, "Salt and Stone") != null));
        ListView watchlist = (ListView) TvViewModels.find(root, "Salt and Stone").getParent();
        // The first child row is clicked, which must be the "Salt and Stone" entry; the show id
        // comes back inside a ShowPayload under "SHOW_PAYLOAD".
        watchlist.performItemClick(watchlist.getChildAt(0), 0, 0);
        assertEquals("show-103", shadowOf(activity).getNextStartedActivity().<ShowPayload>getParcelableExtra("SHOW_PAYLOAD").getShowId());
    }
}
