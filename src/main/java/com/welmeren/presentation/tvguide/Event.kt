/*
 * Wraps one programme as a guide event whose start and end are clamped to the visible window, so
 * duration and airing checks count only the part inside it. For example, a programme from 23:30 to
 * 01:00 in a window ending at 00:00 ends at 00:00 and lasts 30 minutes. Instances come from
 * create, and the marked flag is mutable state kept apart from the programme.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.data.models.tvguide.isAfterOrEquals
import com.welmeren.common.data.models.tvguide.isBeforeOrEquals
import org.joda.time.DateTime
import org.joda.time.Minutes

open class Event protected constructor(private val earliestPossibleStart: DateTime, private val latestPossibleEnd: DateTime, programmeParam: Programme) : IEvent {
    private val programme: Programme = programmeParam
    private var marked: Boolean = false

    override fun isAiringNow(): Boolean {
        return isAiringAt(DateTime.now())
    }

    override fun getDurationMinutes(): Int {
        return Minutes.minutesBetween(getStart(), getEnd()).minutes
    }

    override fun hasEnded(): Boolean {
        return getEnd().isBeforeNow
    }

    override fun getEnd(): DateTime {
        return if (programme.endDateTime().isAfter(latestPossibleEnd)) latestPossibleEnd else programme.endDateTime()
    }

    override fun getStart(): DateTime {
        return if (programme.startDateTime().isBefore(earliestPossibleStart)) earliestPossibleStart else programme.startDateTime()
    }

    override fun getTitle(): String {
        return programme.title
    }

    fun getProgramme(): Programme {
        return programme
    }

    /**
     * Both ends count: a time equal to the start or to the end is airing.
     */
    override fun isAiringAt(time: DateTime): Boolean {
        return getStart().isBeforeOrEquals(time) && getEnd().isAfterOrEquals(time)
    }

    override fun isMarked(): Boolean {
        return marked
    }

    fun setMarked(marked: Boolean) {
        this.marked = marked
    }

    companion object {

        fun create(earliestPossibleStart: DateTime, latestPossibleEnd: DateTime, programme: Programme): Event {
            return Event(earliestPossibleStart, latestPossibleEnd, programme)
        }
    }
}
