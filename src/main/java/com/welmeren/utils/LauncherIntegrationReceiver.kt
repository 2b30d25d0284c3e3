package com.welmeren.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.realstories.android.R

class LauncherIntegrationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val tracePref = context.getSharedPreferences("TRACE_SHARED_PREFS_FILE", Context.MODE_PRIVATE)
        // A missing token defaults to null, which TextUtils.isEmpty treats the same as an empty
        // stored token.
        val savedToken = tracePref.getString("LOGIN_TOKEN_KEY", null)
        // Sign-in is only offered when the app supports login and no token is stored yet
        val isNativeLoginNeeded = context.resources.getBoolean(R.bool.supports_login) && TextUtils.isEmpty(savedToken)
        // Runs for every broadcast received, whatever its action.
        LauncherIntegrationUtils.broadcastCapabilities(context, isNativeLoginNeeded)
    }
}
