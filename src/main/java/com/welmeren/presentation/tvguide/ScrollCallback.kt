/*
 * Receives the guide time that is visible after a scroll.
 */
package com.welmeren.presentation.tvguide

import org.joda.time.DateTime

interface ScrollCallback {
    fun onScrolled(visibleTime: DateTime)
}
