/*
 * Models one slice of a programme, the window sliceStart to sliceEnd, and passes the earliest and
 * latest bounds on to Event. Duration comes from the raw slice, while the start and end checks
 * first clamp the slice into those bounds and then compare it with Event's getStart and getEnd.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Programme

import org.joda.time.DateTime
import org.joda.time.Minutes

class SliceEvent private constructor(private val earliestStart: DateTime, private val latestEnd: DateTime,
                             programme: Programme, private val sliceStart: DateTime,
                             private val sliceEnd: DateTime) : Event(earliestStart, latestEnd, programme) {

    companion object {

        fun create(earliestPossibleStart: DateTime, latestPossibleEnd: DateTime,
                       slicedUpProgramme: Programme, sliceStart: DateTime, sliceEnd: DateTime): Event {
            return SliceEvent(earliestPossibleStart, latestPossibleEnd, slicedUpProgramme, sliceStart, sliceEnd)
        }
    }

    override fun getDurationMinutes(): Int {
        // The unclamped slice bounds are used, so a 10:00 to 10:45 slice gives 45 even if
        // latestEnd is 10:30.
        return Minutes.minutesBetween(sliceStart, sliceEnd).minutes
    }

    private fun clampedEnd(): DateTime {
        // Takes the earlier of sliceEnd and latestEnd, so an end past the bound is pulled back to
        // it.
        return if (sliceEnd.isAfter(latestEnd)) latestEnd else sliceEnd
    }
    private fun clampedStart(): DateTime {
        return if (sliceStart.isBefore(earliestStart)) earliestStart else sliceStart
    }

    fun startsAtEventStart(): Boolean {
        return clampedStart() == getStart()
    }

    fun endsAtEventEnd(): Boolean {
        return clampedEnd() == getEnd()
    }
}
