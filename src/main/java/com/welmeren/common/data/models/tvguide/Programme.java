package com.welmeren.common.data.models.tvguide;

import com.welmeren.common.presentation.models.TileItemUiModel;

import org.joda.time.DateTime;

import java.util.List;

/** One programme of a channel in the TV guide: what it is called and when it airs. */
public class Programme {

    private final String title;
    private final DateTime start;
    private DateTime end;
    /** The tile it came from; null for an off-air stretch. */
    private final TileItemUiModel tileItemUiModel;

    public Programme(String title, DateTime start, DateTime end) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.tileItemUiModel = null;
    }

    public Programme(TileItemUiModel tileItemUiModel) {
        this.title = tileItemUiModel.getTitle();
        this.start = tileItemUiModel.getStartTime();
        this.end = tileItemUiModel.getEndTime();
        this.tileItemUiModel = tileItemUiModel;
    }

    /** A stretch with nothing on, filling a channel's row where the guide has no programme. */
    public static Programme createOffAirProgramme(Channel channel, DateTime start, DateTime end, String title) {
        return new Programme(title, start, end);
    }

    public String getTitle() {
        return title;
    }

    public TileItemUiModel getTileItemUiModel() {
        return tileItemUiModel;
    }

    public String getSynopsis() {
        return tileItemUiModel == null ? null : tileItemUiModel.getDescription();
    }

    public String getThumbnail() {
        return tileItemUiModel == null ? null : tileItemUiModel.getImageUrl();
    }

    public List<String> getEntitlements() {
        return tileItemUiModel == null ? null : tileItemUiModel.getEntitlements();
    }

    /** Blacked out here: it may not be shown in this region. */
    public boolean isBlackout() {
        return tileItemUiModel != null && tileItemUiModel.isUnavailable();
    }

    public boolean isLive() {
        return !start.isAfterNow() && end.isAfterNow();
    }

    public boolean isFinished() {
        return !end.isAfterNow();
    }

    /** The API offers no recording, so no programme is recordable. */
    public boolean isRecordable() {
        return false;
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
