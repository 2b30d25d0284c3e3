package com.welmeren.common.presentation.models

import com.welmeren.common.data.mappers.enums.TileType

/** Content the user stopped part-way through: where, and how long it runs (both in seconds). */
class ResumePlayUiModel(
    val id: String = "",
    val seriesId: String? = null,
    val type: String? = null,
    val title: String? = null,
    val image: String? = null,
    val assetType: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val playPosition: Long = 0,
    val duration: Long? = null
) {
    val tileType: TileType? get() = TileType.fromValue(type)
}
