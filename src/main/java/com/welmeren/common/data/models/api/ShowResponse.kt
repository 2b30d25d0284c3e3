package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.Tile

/** The API's answer for one show, with the sections related to it. */
class ShowResponse @JvmOverloads constructor(val show: Tile = Tile(), val related: List<Section<Tile>> = emptyList())
