/*
 * Drives the TV series screen for series-201 through its season and episode grids and checks which
 * screen a press on an episode starts. The helper `pressOnEpisode` does the whole path: it opens
 * the screen, moves focus to a season, waits for that season's episodes, then presses an episode's
 * image. The stub server rule is shared by both tests. The free-episode test reads the player
 * intent's extras. The premium-episode test checks that the login screen starts instead.
 */
package com.welmeren.presentation.details.series;

import static org.junit.Assert.assertEquals;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The TV series screen on the stub server's series-201 (season 1 free, season 2 premium). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class NewSeriesActivityTvTest {

    /**
     * One stub server serves every test in the class; the series screen loads series-201 from it.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Season and episode are adapter positions, counted from 0; for example (0, 1) is season 1's
     * second episode, which the server calls ep-201-1-2. Returns the intent the press recorded,
     * which Robolectric does not start.
     */
    private static Intent pressOnEpisode(int season, int episode) throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSeriesActivityTv.class).putExtra("series_id", "series-201");
        NewSeriesActivityTv activity = Robolectric.buildActivity(NewSeriesActivityTv.class, open).setup().get();
        VerticalGridView seasons = activity.findViewById(R.id.season_recycler);
        VerticalGridView episodes = activity.findViewById(R.id.episode_recycler);
        // The episode grid is not touched until it becomes visible, since its view holders are
        // only looked up after that.
        until(() -> episodes.getVisibility() == View.VISIBLE);
        // Focusing a season row, not clicking it, is what the test uses to switch the episode grid
        // to that season.
        seasons.findViewHolderForAdapterPosition(season).itemView.requestFocus();
        // For season index 0 the prefix is empty and every title matches, so the wait only needs
        // the holder to exist; for any other season it waits until the titles read "1. Rail…", so
        // the press lands on the new season's episode rather than a stale one.
        until(() -> episodes.findViewHolderForAdapterPosition(episode) != null && ((EpisodeTvAdapter.ViewHolder)
                episodes.findViewHolderForAdapterPosition(episode)).episodeTitle.getText().toString().startsWith(season == 0 ? "" : "1. Rail"));
        View image = ((EpisodeTvAdapter.ViewHolder) episodes.findViewHolderForAdapterPosition(episode)).episodeImageGroup;
        image.requestFocus();
        // Only a key-up DPAD_CENTER event is sent, and the test relies on it alone to start the
        // next screen.
        image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // peekNextStartedActivity leaves the intent in place while waiting, so
        // getNextStartedActivity can still take it below.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFreeEpisodePlaysWithTheEpisodesAfterItThatTheViewerMayWatch() throws Exception {
        Intent player = pressOnEpisode(0, 1);
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        // The chosen episode travels as a ShowUiModel under EXTRA_VOD.
        assertEquals("ep-201-1-2", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());
        List<String> next = new ArrayList<>();
        // EXTRA_PLAY_NEXT holds the tiles queued after the chosen episode; only their ids are
        // compared.
        for (TileItemUiModel tile : player.<TileItemUiModel>getParcelableArrayListExtra("EXTRA_PLAY_NEXT")) {
            next.add(tile.getId());
        }
        // not the premium season 2, which a signed-out viewer may not watch
        assertEquals(List.of("ep-201-1-3"), next);
    }

    @Test
    public void aPremiumEpisodeAsksASignedOutViewerToLogIn() throws Exception {
        // Season index 1 is the premium season 2, so its first episode starts AuthGSActivity
        // instead of the player.
        Intent login = pressOnEpisode(1, 0);
        assertEquals(AuthGSActivity.class.getName(), login.getComponent().getClassName());
    }
}
