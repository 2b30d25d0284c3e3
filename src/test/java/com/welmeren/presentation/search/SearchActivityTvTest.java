/*
 * Runs the leanback search screen under a television-sized configuration against the stub server.
 * The search helpers type into the leanback editor and advance the main looper clock by a second,
 * so the delayed search fires. The tests then use TvViewModels' until, find and click to wait for
 * a card by its text and tap it, and they read the intent that was started. The last test takes
 * the activity through a full stop-and-restart cycle and compares the results adapter's row count
 * before and after.
 */
package com.welmeren.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.click;
import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.SearchEditText;

import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The TV's leanback search (SearchActivity hosts SSearchFragment), against the stub server's titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchActivityTvTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** Types the text; the screen searches a second after the typing stops. */
    private static SearchActivity search(String text) {
        // Builds and sets up a new activity each time, so every call starts from an empty search.
        return search(Robolectric.buildActivity(SearchActivity.class).setup(), text);
    }

    /**
     * Takes the controller so a test can keep it and drive lifecycle steps on the same activity
     * after searching.
     */
    private static SearchActivity search(ActivityController<SearchActivity> controller, String text) {
        SearchActivity activity = controller.get();
        activity.<SearchEditText>findViewById(androidx.leanback.R.id.lb_search_text_editor).setText(text);
        // Advancing the clock by one second runs tasks posted with delays of up to a second, which
        // covers the search that starts a second after the typing stops.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void aTitleTheServerHoldsShowsItsCardWhichOpensItsDetails() throws Exception {
        SearchActivity activity = search("Salt");
        View root = activity.getWindow().getDecorView();
        // until reports whether the condition came true, so assertTrue fails if the card never
        // appears.
        assertTrue(until(() -> find(root, "Salt and Stone") != null));
        click(find(root, "Salt and Stone"));
        // The tap on the card is expected to start the details screen, and the card's tile travels
        // in the "TILE" extra.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShowActivityTv.class.getName(), details.getComponent().getClassName());
        assertEquals("show-103", details.<TileItemUiModel>getParcelableExtra("TILE").getId());
    }

    @Test
    public void aWordThatMatchesNothingSaysSo() throws Exception {
        SearchActivity activity = search("zebra");
        assertTrue(until(() -> find(activity.getWindow().getDecorView(), "No results") != null));
    }

    @Test
    public void comingBackFromAResultAddsNoBlankRowToTheResults() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = search(controller, "Salt");
        assertTrue(until(() -> find(activity.getWindow().getDecorView(), "Salt and Stone") != null));
        // The search fragment sits in the activity's fragment_container.
        SSearchFragment fragment = (SSearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.realstories.android.R.id.fragment_container);
        // The row count is taken after results have arrived, so it is the baseline for the check
        // after the restart.
        int rows = fragment.getResultsAdapter().size();
        // Runs the activity from resumed through stopped and back to resumed, the same path as
        // returning from a result screen.
        controller.pause().stop().restart().start().resume();
        assertEquals(rows, fragment.getResultsAdapter().size());
    }
}
