package com.welmeren.common.presentation.newexoplayer.downloads

import com.welmeren.common.data.models.api.DownloadsResponse
import com.welmeren.common.data.models.api.ShowResponse

/** What a download keeps of its show, as JSON in the download request's data. */
class DownloadedItemMetadata(
    val id: String?,
    val title: String?,
    val image: String?,
    val downloadLink: String?,
    val validUntil: String?,
    val seriesId: String? = null
) {
    constructor(show: ShowResponse, download: DownloadsResponse) : this(
        show.show.id, show.show.title, show.show.image, download.downloadLink, download.downloadlinkValidUntil,
        show.show.seriesId
    )
}
