package com.welmeren.presentation.configuration

/**
 * The kind of page a menu entry opens. The name is matched against a deep link's `?section=`.
 */
enum class MenuItemTypes {
    SECTION, LIVE, EPG, LIVE_RADIO, MY_VIDEOS, LIVE_EVENTS, ART_PAD, ARTICLES, OVERFLOW
}
