package com.welmeren.clientspecific

import android.app.Activity
import com.welmeren.common.data.datasources.SharedPrefDataSource

/**
 * The app's entry to the SourcePoint consent messages. This client ships without the SourcePoint
 * SDK, so there is no message to load and nothing to release.
 */
class SourcePointCmp(private val sharedPrefDataSource: SharedPrefDataSource, private val activity: Activity) {

    fun loadMessage(traceId: String?) {
    }

    fun destroy() {
    }
}
