package com.welmeren.common.data.models.api.models

/** Where a page of a paged answer stands. */
class PaginationInfo(val page: Int? = null, val totalPages: Int? = null)
