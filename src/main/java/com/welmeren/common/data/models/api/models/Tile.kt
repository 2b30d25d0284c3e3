package com.welmeren.common.data.models.api.models

import java.util.Date

/** One tile of a section as the API gives it: a show, episode, channel, programme, series or link. */
class Tile(
    val id: String = "",
    val type: String? = null,
    val title: String? = null,
    val image: String? = null,
    val logo: String? = null,
    val logoPosition: String? = null,
    val entitlements: List<String>? = null,
    val episodes: String? = null,
    val season: Int? = null,
    val episode: String? = null,
    val start: Date? = null,
    val end: Date? = null,
    val aired: Date? = null,
    val isBlackout: Boolean? = null,
    val genre: String? = null,
    val episodeTitle: String? = null,
    val showAll: String? = null,
    val publishedUrl: String? = null,
    val createdBy: String? = null,
    val seriesId: String? = null,
    val channelName: String? = null,
    val assetType: String? = null,
    val language: String? = null,
    val synopsis: String? = null,
    val guidance: String? = null,
    val rating: String? = null,
    val downloadable: Boolean? = null,
    val showInfo: Boolean? = null,
    val duration: Long? = null,
    val streamId: String? = null,
    val replayInfo: String? = null
)
