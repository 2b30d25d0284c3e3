package com.welmeren.common.presentation.models

import java.util.Date

/** A live event as its screens show it; the view model updates the countdown and the actions offered. */
data class LiveEventItemUiModel(
    val id: String = "",
    val title: String? = null,
    val subtitle: String? = null,
    val image: String? = null,
    val tileType: LiveEventTileType? = null,
    val eventDate: Date? = null,
    val status: Status? = null,
    val entitlementIds: List<String>? = null,
    var formattedDate: String? = null,
    var formattedTime: String? = null,
    var days: String? = null,
    var hours: String? = null,
    var minutes: String? = null,
    var seconds: String? = null,
    var isStarted: Boolean = false,
    var isLive: Boolean = false,
    var isAccessible: Boolean = false,
    var canRegister: Boolean = false,
    var showSignUp: Boolean = false,
    var showSignIn: Boolean = false,
    var showPurchase: Boolean = false,
    var showUnlock: Boolean = false,
    var showWatch: Boolean = false
) {
    /** Where the event stands: "upcoming", "live" or "ended". */
    data class Status(val state: String? = null)
}
