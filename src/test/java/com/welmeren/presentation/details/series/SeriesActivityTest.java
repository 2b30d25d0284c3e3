/*
 * Opens the leanback series screen for series-201 and follows a season action to its episode row
 * and then to an episode card. The test checks the episode's show screen intent, including the
 * play-next list carried inside the tile. A fixed sleep is needed because the fragment only holds
 * the series a short time after drawing, and clicks before that have nothing to act on.
 */
package com.welmeren.presentation.details.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.click;
import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The leanback series screen on the stub server's series-201 (season 1 free, season 2 premium). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SeriesActivityTest {

    /**
     * The stub server is started once for the class and supplies series-201.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void anEpisodeCardOpensItsShowWithTheEpisodesAfterItThatTheViewerMayWatch() throws Exception {
        // A tile with only a card id and the SERIES type is enough for SeriesActivity to load the
        // series from the server.
        TileItemUiModel tile = TileItemUiModel.builder().cardId("series-201").tileType(TileType.SERIES).build();
        Activity activity = Robolectric.buildActivity(SeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class).putExtra("TILE", tile)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both the series title and the season action must be on screen before the season is
        // clicked.
        assertTrue(until(() -> find(root, "Frontier Towns") != null && find(root, "Season 1") != null));
        // a season's action goes to its row of episodes
        find(root, "Season 1").performClick();
        assertTrue(until(() -> find(root, "Gold") != null));
        // the fragment keeps the series 300 ms after it is drawn (its debounce); a click needs it
        Thread.sleep(400);
        // After the sleep, idling the main looper runs the work that came due during it, including
        // the debounced step.
        ShadowLooper.idleMainLooper();
        // TvViewModels.click is used here, while the season action above uses performClick.
        click(find(root, "Gold"));
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShowActivityTv.class.getName(), show.getComponent().getClassName());
        // The episode reaches NewShowActivityTv as a TileItemUiModel under "TILE"; the "Gold" card
        // is ep-201-1-2.
        TileItemUiModel episode = show.getParcelableExtra("TILE");
        assertEquals("ep-201-1-2", episode.getId());
        List<String> next = new ArrayList<>();
        // Here the play-next list rides inside the tile itself, not as a separate intent extra.
        for (TileItemUiModel after : episode.getPlayNext()) {
            next.add(after.getId());
        }
        assertEquals(List.of("ep-201-1-3"), next);
    }
}
