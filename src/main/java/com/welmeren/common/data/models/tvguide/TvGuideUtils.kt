/*
 * Formats guide times as 24-hour HH:mm text and adds inclusive comparisons and a today check to
 * DateTime.
 */
package com.welmeren.common.data.models.tvguide

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/** Time helpers of the TV guide grid. */
object TvGuideUtils {
    private val hourMinute = DateTimeFormat.forPattern("HH:mm")

    @JvmStatic
    fun parseDateTime2String_HHmm(time: DateTime): String = hourMinute.print(time)
}

fun DateTime.isBeforeOrEquals(other: DateTime): Boolean = !isAfter(other)

fun DateTime.isAfterOrEquals(other: DateTime): Boolean = !isBefore(other)

/**
 * Judged in this value's own zone, which need not be the device's.
 */
fun DateTime.isToday(): Boolean = toLocalDate() == DateTime.now(zone).toLocalDate()
