/*
 * Holds one section of cards for display: its identity, layout type, optional title and show-all
 * link, a mutable card list and any ads, with every field defaulted.
 */
package com.welmeren.common.presentation.models

import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.ads.GoogleAd

data class CardSectionUiModel(
    val id: String? = null,
    val displayType: DisplayType? = null,
    val title: String? = null,
    val cards: MutableList<CardUiModel> = mutableListOf(),
    val isPortrait: Boolean = false,
    val showTitles: Boolean = false,
    val showAllUrl: String? = null,
    val googleAds: List<GoogleAd> = mutableListOf()
)
