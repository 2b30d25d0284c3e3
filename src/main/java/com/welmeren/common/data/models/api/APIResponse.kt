package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.PaginationInfo

/** A paged answer of the API: the response, and where its page stands. */
class APIResponse<T>(val response: T, val serverInfo: ServerInfo = ServerInfo()) {
    class ServerInfo(val paginationInfo: PaginationInfo? = null)
}
