package com.welmeren.common.data.models.api

/** The API's download link for a show, and until when it is valid. */
class DownloadsResponse(val downloadLink: String? = null, val downloadlinkValidUntil: String? = null)
