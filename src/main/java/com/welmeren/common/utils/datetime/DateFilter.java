package com.welmeren.common.utils.datetime;

import android.content.Context;

import com.welmeren.common.R;

import java.util.Calendar;
import java.util.Date;

/** The days the EPG pages offer, in the order they list them; the pages start on the first. */
public enum DateFilter {
    TODAY(R.string.today),
    TOMORROW(R.string.tomorrow);

    private final int titleRes;

    DateFilter(int titleRes) {
        this.titleRes = titleRes;
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    /** The day a title names; today for a title that names none. */
    public static DateFilter fromTitle(Context context, String title) {
        for (DateFilter filter : values()) {
            if (filter.getTitle(context).equals(title)) {
                return filter;
            }
        }
        return TODAY;
    }

    /** The date of the day at this position of the list: today for TODAY's, a day later for the next. */
    public Date getDate(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, position - TODAY.ordinal());
        return calendar.getTime();
    }
}
