package com.welmeren.clientspecific.branchio

import android.app.Application

/**
 * The app's entry to Branch deep-link attribution. This client ships without a Branch key, so
 * starting it sets nothing up: deep links reach the app through its own intent filters.
 */
class BranchIoWrapper {

    companion object {
        fun init(application: Application) {
        }
    }
}
