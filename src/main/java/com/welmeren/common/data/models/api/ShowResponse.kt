package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.Tile

/** The API's answer for one show. */
class ShowResponse(val show: Tile = Tile())
