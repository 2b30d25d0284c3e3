package com.welmeren.common.data.models.tvguide;

import org.joda.time.DateTime;

/** One programme of a channel in the TV guide: what it is called and when it airs. */
public class Programme {

    private final String title;
    private final DateTime start;
    private DateTime end;

    public Programme(String title, DateTime start, DateTime end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }

    /** A stretch with nothing on, filling a channel's row where the guide has no programme. */
    public static Programme createOffAirProgramme(Channel channel, DateTime start, DateTime end, String title) {
        return new Programme(title, start, end);
    }

    public String getTitle() {
        return title;
    }

    public DateTime startDateTime() {
        return start;
    }

    public DateTime endDateTime() {
        return end;
    }

    /** In milliseconds. */
    public long getDuration() {
        return end.getMillis() - start.getMillis();
    }

    /** Ends the programme earlier, where the next one starts. */
    public void fixEndDate(DateTime end) {
        this.end = end;
    }

    public String start_HHmmFormatted() {
        return TvGuideUtils.parseDateTime2String_HHmm(start);
    }

    public String end_HHmmFormatted() {
        return TvGuideUtils.parseDateTime2String_HHmm(end);
    }
}
