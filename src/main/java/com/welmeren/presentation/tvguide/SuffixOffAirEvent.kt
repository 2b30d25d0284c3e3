/*
 * Covers the off-air gap from a programme's end to the latest possible end, with its start capped
 * so that it never falls after its end.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Programme

import org.joda.time.DateTime

class SuffixOffAirEvent(private val latestEnd: DateTime, private val programmeBefore: Programme) :
    EdgeOffAirEvent() {

    companion object {
        fun create(lastestPossibleEnd: DateTime, programmeAfter: Programme): EdgeOffAirEvent {
            return SuffixOffAirEvent(lastestPossibleEnd, programmeAfter)
        }
    }

    override fun getStart(): DateTime {
        // Takes the earlier of the two instants: a programme ending at 23:30 with latestEnd at
        // 23:00 gives a start of 23:00.
        return if (latestEnd.isBefore(programmeBefore.endDateTime())) latestEnd else programmeBefore.endDateTime()
    }

    override fun getEnd(): DateTime {
        return latestEnd
    }
}
