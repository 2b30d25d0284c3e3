package com.welmeren.common.utils.datetime;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** Formats programme times for the cards, in the device's time zone. */
public final class DateUtils {

    /** Made on first use and kept until {@link #release()}. */
    private static DateTimeFormatter timeFormatter;

    private DateUtils() {
    }

    /** "20:00 - 21:30". */
    public static String formatTimeRange(DateTime start, DateTime end) {
        return formatTime(start) + " - " + formatTime(end);
    }

    /** The time slot of a programme on air now, "20:00 - 21:30". */
    public static String formatLiveTime(DateTime start, DateTime end) {
        return formatTimeRange(start, end);
    }

    /** Drops the kept formatter, for when the app closes. */
    public static synchronized void release() {
        timeFormatter = null;
    }

    private static synchronized String formatTime(DateTime time) {
        if (timeFormatter == null) {
            timeFormatter = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.getDefault());
        }
        return timeFormatter.print(time);
    }
}
