/*
 * One 30-minute slot of the guide timeline that formats its start for display and tests whether a
 * time falls in it.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.TvGuideUtils

import org.joda.time.DateTime

class TimelineElement(private val startTime: DateTime) {

    private val endTime: DateTime

    init {
        endTime = startTime.plusMinutes(defaultDurationMinutes)
    }

    fun getStartTime(): DateTime {
        return startTime
    }

    fun formatStartTime(): String {
        return TvGuideUtils.parseDateTime2String_HHmm(startTime)
    }

    /**
     * Both ends count, so a time exactly on a boundary, such as 20:30, belongs to two adjacent
     * slots.
     */
    fun containsTime(time: DateTime): Boolean {
        return startTime.isBefore(time) && endTime.isAfter(time) || startTime == time || endTime == time
    }

    companion object {
        private var defaultDurationMinutes = 30
    }

}
