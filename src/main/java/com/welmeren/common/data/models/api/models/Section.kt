package com.welmeren.common.data.models.api.models

import com.welmeren.common.data.models.ads.GoogleAd

/** One section of a page as the API gives it: how it is shown and its tiles. */
class Section<T>(
    val id: String? = null,
    val title: String? = null,
    val displayType: String? = null,
    val imageType: String? = null,
    val showTitle: Boolean? = null,
    val showAll: String? = null,
    val tiles: List<T> = emptyList(),
    val logo: String? = null,
    val googleAds: List<GoogleAd>? = null,
    val url: String? = null,
    val image: String? = null,
    val episodes: Int? = null,
    val type: String? = null,
    val linkType: String? = null,
    val referenceId: String? = null,
    val entitlements: List<String>? = null,
    val description: String? = null,
    val externalId: String? = null,
    val streamUrl: String? = null
)
