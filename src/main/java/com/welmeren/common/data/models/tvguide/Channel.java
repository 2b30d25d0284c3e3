package com.welmeren.common.data.models.tvguide;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/** A channel row of the TV guide: its name, logo and programmes in airing order. */
public class Channel {

    private final String id;
    private final String name;
    private final String logo;
    private final ArrayList<Programme> programmes;
    private final String genre;
    private final String externalId;
    private final String streamUrl;

    public Channel(String id, List<Programme> programmes, String name, String logo, String genre, String externalId,
                   String streamUrl) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.programmes = new ArrayList<>(programmes);
        this.genre = genre;
        this.externalId = externalId;
        this.streamUrl = streamUrl;
    }

    public String getId() {
        return id;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String genre() {
        return genre;
    }

    public ArrayList<Programme> programmes() {
        return programmes;
    }

    /** The entitlements of the programme on air now; none when nothing is. */
    public List<String> getEntitlements() {
        int index = getLiveProgrammeIndex(DateTime.now());
        return index < 0 ? null : programmes.get(index).getEntitlements();
    }

    /** The index of the programme on air at this time, or -1. */
    public int getLiveProgrammeIndex(DateTime time) {
        for (int i = 0; i < programmes.size(); i++) {
            Programme programme = programmes.get(i);
            if (!programme.startDateTime().isAfter(time) && programme.endDateTime().isAfter(time)) {
                return i;
            }
        }
        return -1;
    }
}
