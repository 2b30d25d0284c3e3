/*
 * Injects the TV main view model through the activity component and ignores deep links whose text
 * contains the live-channel segment checked below. All others, including null, go to the base
 * handler.
 */
package com.welmeren.presentation.main

import android.app.Activity
import android.net.Uri
import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.presentation.base.BaseViewModel

class MainViewModelTv : BaseViewModel() {

    override fun inject(component: SSActivityComponent) {
        (component as MainActivityComponent).inject(this)
    }

    override fun handleDeepLink(uri: Uri?, activity: Activity?) {

        uri?.run {
            val uri = this.toString()
            if(uri.contains("amazon_live_channel/")){
                return
            }
        }

        super.handleDeepLink(uri, activity)

    }
}
