package com.welmeren.common.presentation.models

/** The kind of a live-event tile; an event has a date to count down to. */
enum class LiveEventTileType {
    EVENT
}
