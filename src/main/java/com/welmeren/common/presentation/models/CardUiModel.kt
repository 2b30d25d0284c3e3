/*
 * Describes one card for display as a data class, so instances compare by value and are changed
 * through copy. Every field has a default: nullable values start as null, flags as false and
 * sectionTitle as empty, so callers set only what a given card uses.
 */
package com.welmeren.common.presentation.models

import com.welmeren.common.data.mappers.enums.LogoPosition
import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.models.PaginationInfo

/**
 * Unlike the other flags, showTitle is nullable. The data field carries an untyped payload that
 * readers must cast themselves.
 */
data class CardUiModel(
    val id: String? = null,
    val logoUrl: String? = null,
    val logoPosition: LogoPosition? = null,
    val imageUrl: String? = null,
    val imageResource: Int? = null,
    val displayType: DisplayType? = null,
    val tileType: TileType? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val thirdLabel: String? = null,
    val progress: Int? = null,
    val seriesEpisodeCount: Int? = null,
    val labelList: List<CardLabels> = mutableListOf(),
    val isPortrait: Boolean = false,
    val episodeCount: String? = null,
    val showAllUrl: String? = null,
    val isBlackout: Boolean = false,
    val blackoutText: String? = null,
    val sectionTitle: String = "",
    val showPlayButton: Boolean = false,
    val showContentBlock: Boolean = false,
    val showLockPad: Boolean = false,
    val publishedUrl: String? = null,
    val createdBy: String? = null,
    val paginationInfo: PaginationInfo? = null,
    val genre: String? = null,
    val showTitle: Boolean? = false,
    val data: Any? = null
)
