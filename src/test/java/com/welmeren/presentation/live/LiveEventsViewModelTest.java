package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelStore;

import com.realstories.stubserver.StubServer;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;
import com.welmeren.presentation.startup.DaggerStartupActivityComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The live events page's list: countdowns to upcoming events and the actions offered. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsViewModelTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("api.base.url");
        server.stop();
    }

    @Test
    public void upcomingEventsCountDownAndLockedOnesOfferTheUnlock() throws Exception {
        LiveEventsViewModel viewModel = SSViewModelUtils.getViewModel(LiveEventsViewModel.class,
                DaggerStartupActivityComponent.create()
                        .setAppComponent(SSApplication.getAppComponent(RuntimeEnvironment.getApplication())).build(),
                ViewModelStore::new);
        viewModel.loadLiveEvents();

        List<LiveEventItemUiModel> events = null;
        // the countdown is right once the one-second ticker has run
        for (int i = 0; i < 500 && (events == null || !"00".equals(events.get(0).getDays())); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            events = viewModel.getLiveEventsData().getValue();
        }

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
