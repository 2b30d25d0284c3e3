package com.welmeren.common.data.mappers

import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.presentation.models.LiveEventItemUiModel
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel

/** Maps between the API's models and the screens' models. */
object SSMapper {
    /** A copy the countdown can change without touching the model it came from. */
    @JvmStatic
    fun copy(model: LiveEventItemUiModel): LiveEventItemUiModel = model.copy()

    /** A programme that has not started yet: its tile as the EPG's upcoming kind. */
    /** A show as a tile, to open its details. */
    @JvmStatic
    fun toTileItemUiModel(show: ShowUiModel): TileItemUiModel = TileItemUiModel.builder().cardId(show.id).title(show.title)
        .synopsis(show.description).tileType(show.type).image(show.image).duration(show.duration).season(show.seasonNumber)
        .entitlements(show.entitlements).build()

    @JvmStatic
    fun map(tile: TileItemUiModel): TileItemUiModel = TileItemUiModel.builder(tile).tileType(TileType.EPG_UPCOMING).build()
}
