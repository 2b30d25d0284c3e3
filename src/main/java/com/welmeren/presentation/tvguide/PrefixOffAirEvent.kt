/*
 * Fills the gap from the window start to the first programme. The end is the later of the two, so
 * a programme starting at 07:30 against an 08:00 window start gives a zero-length event.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Programme
import org.joda.time.DateTime

class PrefixOffAirEvent(private val earliestPossibleStart: DateTime,
                        private val programmeAfter: Programme) : EdgeOffAirEvent() {

    override fun getStart(): DateTime {
        return earliestPossibleStart
    }

    override fun getEnd(): DateTime {
        return if (earliestPossibleStart.isAfter(programmeAfter.startDateTime())) earliestPossibleStart else programmeAfter.startDateTime()
    }

    companion object {

        fun create(earliestPossibleStart: DateTime,
                   programmeAfter: Programme): EdgeOffAirEvent {
            return PrefixOffAirEvent(earliestPossibleStart, programmeAfter)
        }
    }
}
