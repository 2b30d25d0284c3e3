/*
 * Opens the TV main screen and selects the second menu entry, the Live page, then waits until a
 * RecyclerView on it shows both of the stub server's channels. With the default start-up state,
 * the first test expects the live-now list under recycler_view and checks that tapping a channel
 * starts the TV player. The second test loads the start-up file through StartUpViewModel first, so
 * the grid under recyclerView appears. It checks that tapping the locked first channel opens the
 * details screen.
 */
package com.welmeren.presentation.sections;

import static com.realstories.android.TvViewModels.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.main.MainBrowseFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.startup.StartUpViewModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The TV menu's "Live" page: the live-now list, or the live grid where the start-up file turns new_epg on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LivePagesTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The home's "Live" page: its list of channels once the server's two have come. */
    private static RecyclerView livePage(MainActivity activity, int id) throws InterruptedException {
        // Waits until the browse fragment is attached before casting it and selecting a position,
        // since it is added asynchronously.
        assertTrue(until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null));
        ((MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).setSelectedPosition(1);
        // The id chooses which Live layout the test expects. Requiring exactly two children
        // confirms that both channels have been laid out, so getChildAt(0) on the returned list is
        // bound.
        assertTrue(until(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getChildCount() == 2));
        return activity.findViewById(id);
    }

    @Test
    public void theLiveListShowsEachChannelsProgrammeAndPlaysTheChannel() throws Exception {
        // visible() attaches the window, so the RecyclerView measures and lays out its children.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView channels = livePage(activity, com.welmeren.R.id.recycler_view);
        channels.getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        // The player gets the channel's model in EXTRA_VOD, and 101 is the first channel's id.
        assertEquals("101", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());
    }

    @Test
    public void theLiveGridShowsTheChannelsAndALockedOneOpensItsDetails() throws Exception {
        // The start-up load must finish before MainActivity is built, so the flag it sets is in
        // place when the Live page is built.
        StartUpViewModel startUp = TvViewModels.get(StartUpViewModel.class);
        startUp.loadStartUp();
        TvViewModels.await(startUp.getCombinedResultLiveData());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView channels = livePage(activity, com.welmeren.R.id.recyclerView);
        channels.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShowActivityTv.class.getName(), details.getComponent().getClassName());
        // The tile id starts with the channel id 101 and a dash, and only that prefix is checked.
        assertTrue(details.<TileItemUiModel>getParcelableExtra("TILE").getId().startsWith("101-"));
    }
}
