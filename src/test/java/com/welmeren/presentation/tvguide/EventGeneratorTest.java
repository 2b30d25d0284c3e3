/*
 * Checks two steps of EventGenerator for an 18:00-22:00 window on one day.
 * collectVisibleProgrammes keeps a channel's programmes that fall in the window and trims or drops
 * those that overlap. buildEvents turns a list of programmes into a row: off-air cells before the
 * first and after the last programme, with long programmes cut into slices.
 */
package com.welmeren.presentation.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmeren.common.data.models.tvguide.Channel;
import com.welmeren.common.data.models.tvguide.Programme;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** How the TV guide turns a channel's programmes into the cells of its row, for a 18:00-22:00 window. */
public class EventGeneratorTest {

    private static final DateTime WINDOW_START = new DateTime(2026, 12, 17, 18, 0);
    private static final DateTime WINDOW_END = new DateTime(2026, 12, 17, 22, 0);
    private final EventGenerator generator = new EventGenerator(WINDOW_START, WINDOW_END);

    /**
     * Every programme is put on the window's date, so the cases differ only in their hours and
     * minutes.
     */
    private static Programme at(String title, int startHour, int startMinute, int endHour, int endMinute) {
        return new Programme(title, new DateTime(2026, 12, 17, startHour, startMinute), new DateTime(2026, 12, 17, endHour, endMinute));
    }

    @Test
    public void programmesOutsideTheWindowAreLeftOutAndOverlapsResolved() {
        Channel channel = new Channel("1", Arrays.asList(
                at("Morning", 9, 0, 10, 0),
                at("News", 18, 0, 18, 45),
                at("Film", 18, 30, 20, 0),
                at("Short", 19, 0, 19, 30),
                at("Late", 22, 0, 23, 0)), "One", "", "All", null, null);

        List<Programme> visible = generator.collectVisibleProgrammes(channel);

        // each programme that runs into the next ends where the next starts; Morning and Late lie
        // outside the window
        assertEquals(Arrays.asList("News", "Film", "Short"),
                Arrays.asList(visible.get(0).getTitle(), visible.get(1).getTitle(), visible.get(2).getTitle()));
        // News runs 18:00-18:45, but Film starts at 18:30, so News is cut to end at 18:30.
        assertEquals(new DateTime(2026, 12, 17, 18, 30), visible.get(0).endDateTime());
        // Film's 20:00 end is cut back to 19:00, when Short starts.
        assertEquals(new DateTime(2026, 12, 17, 19, 0), visible.get(1).endDateTime());

        // a programme that another one starting with it covers is dropped
        Channel wrapped = new Channel("2", Arrays.asList(at("Long", 19, 0, 21, 0), at("Inside", 19, 0, 20, 0)), "Two", "", "All", null,
                null);
        // Long (19:00-21:00) covers Inside (19:00-20:00), and both start at 19:00, so the first
        // programme left is Inside.
        assertEquals("Inside", generator.collectVisibleProgrammes(wrapped).get(0).getTitle());
    }

    @Test
    public void aRowIsFramedByOffAirCellsAndLongProgrammesAreSliced() {
        // News starts at 18:30, half an hour after the window opens, and Film ends at 21:30, half
        // an hour before it closes.
        List<IEvent> events = generator.buildEvents(Arrays.asList(at("News", 18, 30, 19, 0), at("Film", 19, 0, 21, 30)));

        assertTrue(events.get(0) instanceof PrefixOffAirEvent);
        // The prefix covers 18:00-18:30.
        assertEquals(30, events.get(0).getDurationMinutes());
        assertEquals("News", events.get(1).getTitle());
        // the 150-minute film is cut into 78-minute slices
        assertTrue(events.get(2) instanceof SliceEvent);
        // Film runs 19:00-21:30, which is 150 minutes: one full 78-minute slice and a 72-minute
        // remainder.
        assertEquals(78, events.get(2).getDurationMinutes());
        assertEquals(72, events.get(3).getDurationMinutes());
        assertTrue(events.get(events.size() - 1) instanceof SuffixOffAirEvent);
        // The suffix covers 21:30-22:00.
        assertEquals(30, events.get(events.size() - 1).getDurationMinutes());
    }
}
