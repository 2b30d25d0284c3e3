/*
 * Drives the phone search screen under Robolectric against a stub server that runs once for the
 * whole class. The test types a query into the text box, waits until the results list fills, and
 * checks the first row. It then types a second query into the same activity and waits for the
 * empty view.
 */
package com.welmeren.presentation.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Search as the user types, against the stub server's titles and synopses. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Checks the condition up to 400 times, idling the main looper and then sleeping 10 ms between
     * checks, which lets replies from background threads reach the UI. On a timeout it returns
     * without error, so the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void typingFindsTheMatchingTitlesAndATextWithNoMatchSaysSo() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = activity.findViewById(R.id.search_results);
        EditText query = activity.findViewById(R.id.search_query);

        query.setText("frontier");
        waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals("series: Frontier Towns", results.getAdapter().getItem(0));

        // Reuses the activity from the first query, so this step also checks that the earlier
        // results are replaced.
        query.setText("no such words");
        waitFor(() -> activity.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        // This is checked only after the empty view shows, so the count reflects the finished
        // second search and not a list still holding the first results.
        assertEquals(0, results.getAdapter().getCount());
    }
}
