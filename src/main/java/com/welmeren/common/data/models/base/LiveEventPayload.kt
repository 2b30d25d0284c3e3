package com.welmeren.common.data.models.base

import java.io.Serializable

/** What the live-event screen opens with: the event's id, and what is known of it already. */
data class LiveEventPayload @JvmOverloads constructor(
    val id: String?,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val start: String? = null,
    val end: String? = null,
    val status: String? = null,
    val channelName: String? = null,
    val streamUrl: String? = null
) : Serializable
