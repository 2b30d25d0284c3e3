/*
 * Holds the shared timing logic for off-air guide cells at the edges of the window, and subclasses
 * supply getStart and getEnd. Airing checks include both ends, the title is always empty and the
 * event is never marked.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.isAfterOrEquals
import com.welmeren.common.data.models.tvguide.isBeforeOrEquals
import org.joda.time.DateTime
import org.joda.time.Minutes

abstract class EdgeOffAirEvent protected constructor() : IEvent {
    override fun isAiringNow(): Boolean {
        return isAiringAt(DateTime.now())
    }

    override fun getDurationMinutes(): Int {
        return Minutes.minutesBetween(getStart(), getEnd()).minutes
    }

    override fun hasEnded(): Boolean {
        return getEnd().isBeforeNow
    }

    override fun isAiringAt(time: DateTime): Boolean {
        return getStart().isBeforeOrEquals(time) && getEnd().isAfterOrEquals(time)
    }

    override fun getTitle(): String {
        return ""
    }

    override fun isMarked(): Boolean {
        return false
    }
}
