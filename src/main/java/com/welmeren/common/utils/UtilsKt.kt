package com.welmeren.common.utils

import com.welmeren.common.data.datasources.AccountDataSource
import com.welmeren.common.data.models.ClientConfigDataSource
import com.welmeren.common.presentation.models.SeriesUiModel
import com.welmeren.common.presentation.models.TileItemUiModel

/**
 * What the player passes on with an episode of a series (to analytics and ad targeting): the series,
 * the episode's place in it, and whether the viewer subscribes.
 */
fun buildPlaybackExtras(
    configDataSource: ClientConfigDataSource,
    accountDataSource: AccountDataSource,
    series: SeriesUiModel,
    tile: TileItemUiModel
): Map<String, String> {
    val extras = mutableMapOf(
        "seriesId" to series.id,
        "seriesTitle" to series.title,
        "subscribed" to accountDataSource.isSubscribed.toString()
    )
    tile.seasonNumber?.let { extras["season"] = it.toString() }
    tile.episodeNumber?.let { extras["episode"] = it }
    return extras
}
