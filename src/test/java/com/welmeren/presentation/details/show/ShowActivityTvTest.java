/*
 * Hosts the leanback show screen in ShowActivity on a TV configuration, with a tile naming a show
 * id. It checks two outcomes of the server's answer. A known free show, show-103, shows its title
 * and the "New this week" section, and its Play action starts the TV player with that show. An id
 * the server lacks shows a content error, and dismissing it finishes the activity.
 */
package com.welmeren.presentation.details.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The leanback show screen that ShowActivity hosts on a TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ShowActivityTvTest {

    /**
     * The stub server knows show-103 but not show-999, which gives the two tests their outcomes.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void aFreeShowOffersPlayAndItsRelatedSectionAndPlays() throws Exception {
        // A VOD tile needs only its card id for ShowActivity to fetch the show.
        TileItemUiModel tile = TileItemUiModel.builder().cardId("show-103").tileType(TileType.VOD).build();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("TILE", tile);
        Activity activity = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait covers both the show's title and its related section, so the whole screen has
        // loaded before Play is clicked.
        assertTrue(until(() -> find(root, "Salt and Stone") != null && find(root, "New this week") != null));
        find(root, "Play").performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        // The player gets the show as a ShowUiModel under EXTRA_VOD, with the id from the tile.
        assertEquals("show-103", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());
    }

    @Test
    public void aShowTheServerDoesNotHaveShowsTheContentErrorWhoseDismissClosesTheScreen() throws Exception {
        // show-999 is an id the stub server has no show for.
        TileItemUiModel tile = TileItemUiModel.builder().cardId("show-999").tileType(TileType.VOD).build();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("TILE", tile);
        Activity activity = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        // The error dialog's text is the sign that the failed lookup reached the screen.
        assertTrue(until(() -> find(root, "Not available here") != null));
        find(root, "OK").performClick();
        // Pressing OK finishes the activity; isFinishing is true right after the click.
        assertTrue(activity.isFinishing());
    }
}
