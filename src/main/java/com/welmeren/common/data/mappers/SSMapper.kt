package com.welmeren.common.data.mappers

import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.presentation.models.LiveEventItemUiModel
import com.welmeren.common.presentation.models.TileItemUiModel

/** Maps between the API's models and the screens' models. */
object SSMapper {
    /** A copy the countdown can change without touching the model it came from. */
    @JvmStatic
    fun copy(model: LiveEventItemUiModel): LiveEventItemUiModel = model.copy()

    /** A programme that has not started yet: its tile as the EPG's upcoming kind. */
    @JvmStatic
    fun map(tile: TileItemUiModel): TileItemUiModel = TileItemUiModel.builder(tile).tileType(TileType.EPG_UPCOMING).build()
}
