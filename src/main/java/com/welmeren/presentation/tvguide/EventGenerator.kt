/*
 * Turns a channel's programmes into guide events for a fixed time window. collectVisibleProgrammes
 * first filters the programmes and resolves overlaps. buildEvents then wraps the result in a
 * leading off-air cell, one event per short programme or several slice events per long one, and a
 * trailing off-air cell. addOffAirProgramme supplies a programme that spans the whole window.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Channel
import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.data.models.tvguide.isAfterOrEquals
import com.welmeren.common.data.models.tvguide.isBeforeOrEquals
import org.joda.time.DateTime
import timber.log.Timber

class EventGenerator (private val earliestPossibleStart: DateTime, private val latestPossibleEnd: DateTime) {
    /**
     * Slice length, 4,680,000 ms. The last slice of a programme is cut short at its clamped end.
     */
    private val sliceStep = (1 * 60 * 60 * 1300).toLong()
    /**
     * Programmes whose duration exceeds 3,600,000 are sliced.
     */
    private val longProgrammeThreshold = (1 * 60 * 60 * 1000).toLong()

    fun collectVisibleProgrammes(channel: Channel): ArrayList<Programme> {
        val result = java.util.ArrayList<Programme>()

        var i = 0

        val s = channel.programmes()!!.size
        while (i < s) {
            var programme = channel.programmes()!![i]
            // Skips programmes that end at or before the window start, or start at or after the
            // window end.
            if (programme!!.endDateTime().isBeforeOrEquals(earliestPossibleStart)
                || programme!!.startDateTime().isAfterOrEquals(latestPossibleEnd)
            ) {
                // out of screen range
                i++
                continue
            }

            // Each visible programme except the last is checked against its next neighbour, even
            // when that neighbour lies outside the window.
            if (i < channel.programmes()!!.size - 1) {
                val nextProgramme = channel.programmes()!![i + 1]

                programme = resolveOverlap(programme!!, nextProgramme!!)
            }

            if (programme != null) {
                result.add(programme)
            }

            i++
        }
        return result
    }

    /**
     * If the two overlap and the next one starts later, fixEndDate gets the next start:
     * 10:00-11:30 followed by 11:00 becomes 10:00-11:00. If the next starts at or before this
     * start, as 10:00-11:00 followed by 10:00-10:30, this programme is dropped by returning null.
     * Touching ends such as 11:00 and 11:00 are no overlap.
     */
    private fun resolveOverlap(programme: Programme, nextProgramme: Programme): Programme? {
        if (programme.endDateTime().isAfter(nextProgramme.startDateTime())) {
            // overlap
            if (nextProgramme.startDateTime().isAfter(programme.startDateTime())) {
                Timber.d(programme.title + " (" + programme.start_HHmmFormatted() + " - " + programme.end_HHmmFormatted() + ")" +
                        " overlapping with " + nextProgramme.title + " (" + nextProgramme.start_HHmmFormatted() + " - " + nextProgramme.end_HHmmFormatted() + ")")
                programme.fixEndDate(nextProgramme.startDateTime())
            } else {
                Timber.d(programme.title + " (" + programme.start_HHmmFormatted() + " - " + programme.end_HHmmFormatted() + ")" +
                        " wrapped by " + nextProgramme.title + " (" + nextProgramme.start_HHmmFormatted() + " - " + nextProgramme.end_HHmmFormatted() + ")")
                return null
            }
        }

        return programme
    }

    fun addOffAirProgramme(channel: Channel): Programme {
        val offAirProgramme = Programme.createOffAirProgramme(channel, earliestPossibleStart, latestPossibleEnd, "Off air")
        // Appended only when the channel's list is non-null, but returned either way.
        channel.programmes()?.add(offAirProgramme)
        return offAirProgramme
    }

    fun buildEvents(programmes: List<Programme>): java.util.ArrayList<IEvent> {
        val result = ArrayList<IEvent>()

        // programmes must not be empty: get(0) here and the last-element read below both throw on
        // an empty list.
        result.add(PrefixOffAirEvent.create(earliestPossibleStart, programmes.get(0)))

        for (programme in programmes) {

            if (programme.duration > longProgrammeThreshold) {
                // if programme is too long - we slice it into several groups (for simple scrolling)
                var dt = clampStart(programme)
                val endTime = clampEnd(programme)
                // For a clamped span of 10:00 to 13:00 the slices are 10:00-11:18, 11:18-12:36 and
                // 12:36-13:00, and the last one is cut at endTime.
                while (dt != endTime) {
                    var next = (dt.plus(sliceStep))

                    if (next.isAfter(endTime)) {
                        next = endTime
                    }

                    result.add(SliceEvent.create(
                            earliestPossibleStart, latestPossibleEnd, programme, dt, next)
                    )

                    dt = next
                }
                continue
            }

            result.add(Event.create(earliestPossibleStart, latestPossibleEnd, programme))
        }

        result.add(SuffixOffAirEvent.create(latestPossibleEnd, programmes.get(programmes.size - 1)))

        return result
    }

    private fun clampEnd(programme: Programme) =
            if (programme.endDateTime().isAfter(latestPossibleEnd)) latestPossibleEnd else programme.endDateTime()

    private fun clampStart(programme: Programme) =
            if (programme.startDateTime().isBefore(earliestPossibleStart)) earliestPossibleStart else programme.startDateTime()
}
