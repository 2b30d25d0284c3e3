package com.welmeren.presentation.tvguide

import org.joda.time.DateTime

/**
 * A guide cell. Start and end are the bounds used for layout.
 */
interface IEvent {
    fun isAiringNow(): Boolean
    fun isAiringAt(time: DateTime): Boolean
    fun getDurationMinutes(): Int
    fun getStart2(): DateTime
    fun getEnd2(): DateTime
    fun getTitle(): String

    fun hasEnded(): Boolean
    fun isMarked(): Boolean
}
