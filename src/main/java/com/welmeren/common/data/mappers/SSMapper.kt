package com.welmeren.common.data.mappers

import com.welmeren.common.presentation.models.LiveEventItemUiModel

/** Maps between the API's models and the screens' models. */
object SSMapper {
    /** A copy the countdown can change without touching the model it came from. */
    @JvmStatic
    fun copy(model: LiveEventItemUiModel): LiveEventItemUiModel = model.copy()
}
