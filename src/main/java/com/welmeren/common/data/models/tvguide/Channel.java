package com.welmeren.common.data.models.tvguide;

import java.util.ArrayList;
import java.util.List;

/** A channel row of the TV guide: its name, logo and programmes in airing order. */
public class Channel {

    private final String name;
    private final String logo;
    private final ArrayList<Programme> programmes;

    public Channel(String name, String logo, List<Programme> programmes) {
        this.name = name;
        this.logo = logo;
        this.programmes = new ArrayList<>(programmes);
    }

    public String name() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<Programme> programmes() {
        return programmes;
    }
}
