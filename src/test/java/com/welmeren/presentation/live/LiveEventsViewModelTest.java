/*
 * Checks the live events view model's list and the live event screen against the stub server's
 * three events. The first test loads the list and waits for the countdown fields to be filled. It
 * then checks their values, the unlock flag and each event's state. The second test loads the
 * start-up data first, then opens event-301's screen. It checks that the state text counts down
 * and changes over time.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;
import com.welmeren.presentation.startup.StartUpViewModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The live events page's list: countdowns to upcoming events and the actions offered; an event's screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsViewModelTest {

    /**
     * The stub server supplies the live events and the start-up data, including feature flags.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void upcomingEventsCountDownAndLockedOnesOfferTheUnlock() throws Exception {
        // The view model comes from TvViewModels, and loadLiveEvents must be called before its
        // data is awaited.
        LiveEventsViewModel viewModel = TvViewModels.get(LiveEventsViewModel.class);
        viewModel.loadLiveEvents();

        // the countdown is right once the one-second ticker has run
        List<LiveEventItemUiModel> events = TvViewModels.await(viewModel.getLiveEventsData(),
                list -> list != null && "00".equals(list.get(0).getDays()));

        // The three events come in order: upcoming event-301, then one that is live, then one that
        // has ended.
        assertEquals(3, events.size());
        LiveEventItemUiModel upcoming = events.get(0);
        assertEquals("event-301", upcoming.getId());
        assertEquals("00", upcoming.getDays());
        // event-301 starts about an hour and a half ahead, so the countdown reads 00 days and 01
        // hours.
        assertEquals("01", upcoming.getHours());
        // The minutes may read 30 or, once a second has ticked off the half hour, 29; both are
        // accepted.
        assertTrue(upcoming.getMinutes().equals("29") || upcoming.getMinutes().equals("30"));
        assertFalse(upcoming.isStarted());
        // a signed-out viewer may unlock the premium event, not the free ones
        assertTrue(upcoming.getShowUnlock());
        // The second event is free, so there is no unlock offer even though the viewer is signed
        // out.
        assertFalse(events.get(1).getShowUnlock());
        assertEquals("live", events.get(1).getStatus().getState());
        assertEquals("ended", events.get(2).getStatus().getState());
    }

    @Test
    public void theEventScreenCountsDownEachSecondToTheEvent() throws Exception {
        // the start-up's feature flags turn live events on
        StartUpViewModel startUp = TvViewModels.get(StartUpViewModel.class);
        startUp.loadStartUp();
        // The screen is only opened after the start-up result has been delivered.
        TvViewModels.await(startUp.getCombinedResultLiveData());
        // createIntent puts the event's payload, here event-301, into the intent that opens the
        // screen.
        LiveEventActivity activity = Robolectric.buildActivity(LiveEventActivity.class,
                LiveEventActivity.createIntent(RuntimeEnvironment.getApplication(), new LiveEventPayload("event-301"))).setup().get();
        TextView state = activity.findViewById(R.id.live_event_state);
        assertTrue(TvViewModels.until(() -> state.getText().toString().startsWith("Starts in 00d 01h")));
        // The text is captured so the next wait can see it change as the countdown ticks.
        String before = state.getText().toString();
        // a few seconds on
        TvViewModels.untilLater(() -> !state.getText().toString().equals(before));
        assertNotEquals(before, state.getText().toString());
        // The title comes from the same event-301 the countdown is for.
        assertEquals("Live from the Harbour Festival", ((TextView) activity.findViewById(R.id.live_event_title)).getText().toString());
    }
}
