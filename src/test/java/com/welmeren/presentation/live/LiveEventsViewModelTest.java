package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.realstories.android.TvViewModels;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The live events page's list: countdowns to upcoming events and the actions offered. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsViewModelTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void upcomingEventsCountDownAndLockedOnesOfferTheUnlock() throws Exception {
        LiveEventsViewModel viewModel = TvViewModels.get(LiveEventsViewModel.class);
        viewModel.loadLiveEvents();

        // the countdown is right once the one-second ticker has run
        List<LiveEventItemUiModel> events = TvViewModels.await(viewModel.getLiveEventsData(),
                list -> list != null && "00".equals(list.get(0).getDays()));

        assertEquals(3, events.size());
        LiveEventItemUiModel upcoming = events.get(0);
        assertEquals("event-301", upcoming.getId());
        assertEquals("00", upcoming.getDays());
        assertEquals("01", upcoming.getHours());
        assertTrue(upcoming.getMinutes().equals("29") || upcoming.getMinutes().equals("30"));
        assertFalse(upcoming.isStarted());
        // a signed-out viewer may unlock the premium event, not the free ones
        assertTrue(upcoming.getShowUnlock());
        assertFalse(events.get(1).getShowUnlock());
        assertEquals("live", events.get(1).getStatus().getState());
        assertEquals("ended", events.get(2).getStatus().getState());
    }
}
