/*
 * Common contract for guide cells: time span, title, airing and ended checks, marked flag.
 */
package com.welmeren.presentation.tvguide

import org.joda.time.DateTime

interface IEvent {
    fun isAiringNow(): Boolean
    fun isAiringAt(time: DateTime): Boolean
    fun getDurationMinutes(): Int
    fun getStart(): DateTime
    fun getEnd(): DateTime
    fun getTitle(): String

    fun hasEnded(): Boolean
    fun isMarked(): Boolean
}
