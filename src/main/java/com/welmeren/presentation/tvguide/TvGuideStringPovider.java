/*
 * Looks up the guide's day labels and date pattern in string resources through ResourceProvider.
 * The presenter uses the labels for days -1, 0 and 1 and formats later days with the
 * epg_dateformat pattern.
 */
package com.welmeren.presentation.tvguide;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;

public class TvGuideStringPovider {

    private final ResourceProvider resourceProvider;

    public TvGuideStringPovider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public String getYesterday() {
        return resourceProvider.getString(R.string.yesterday);
    }

    public String getToday() {
        return resourceProvider.getString(R.string.today);
    }

    public String getTomorrow() {
        return resourceProvider.getString(R.string.tomorrow);
    }

    public String getDateFormat() {
        // This string is used as a Joda DateTime.toString pattern, so it has to be a valid Joda
        // format.
        return resourceProvider.getString(R.string.epg_dateformat);
    }
}
