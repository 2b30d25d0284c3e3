package com.welmeren.common.presentation.newexoplayer.downloads;

/** Content downloaded to the device for offline play. */
public class SsDownloadsManager {
}
