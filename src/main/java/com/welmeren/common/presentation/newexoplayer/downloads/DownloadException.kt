package com.welmeren.common.presentation.newexoplayer.downloads

/** A download that can't be started. */
class DownloadException(message: String) : Exception(message)
