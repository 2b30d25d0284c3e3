package com.welmeren.common.data.models.api.models

/** One page of sections, with where it stands. */
class PaginatedSections(val paginationInfo: PaginationInfo?, val sections: List<Section<Tile>>?)
