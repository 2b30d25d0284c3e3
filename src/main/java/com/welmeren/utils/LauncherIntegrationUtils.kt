/*
 * Tells the launcher how to open this app, either at sign-in or straight to play, by sending it
 * one capabilities broadcast. The single static method is called with a flag that picks which of
 * the two sets of launch details goes into that broadcast.
 */
package com.welmeren.utils

import android.content.Context
import android.content.Intent
import com.realstories.android.R
import com.zendesk.sdk.R as ZendeskR

class LauncherIntegrationUtils {
    companion object {
        // Announces the app's sign-in or play entry point to the Amazon launcher
        @JvmStatic
        fun broadcastCapabilities(context: Context, needNativeLogin: Boolean) {
            // The flavor of this build is fixed; only Amazon builds talk to the launcher
            if ("google".equals("amazon", ignoreCase = true)) {
                val intent = Intent()
                // Setting the package limits delivery to the launcher alone.
                intent.setPackage("com.amazon.tv.launcher")
                intent.action = "com.amazon.device.CAPABILITIES"
                // Only one set of extras is attached, and both point to the same startup activity;
                // for a package name "x" the action is "x.SIGN_IN" when login is needed, otherwise
                // "x.PLAY".
                if (needNativeLogin) {
                    intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_ACTION", context.packageName + ".SIGN_IN")
                    intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_PACKAGE", context.packageName)
                    intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS", "com.welmeren.presentation.startup.StartUpActivity")
                    intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    intent.putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", context.packageName + ".PLAY")
                    intent.putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", context.packageName)
                    intent.putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", "com.welmeren.presentation.startup.StartUpActivity")
                    intent.putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("amazon.intent.extra.PARTNER_ID", context.getString(R.string.amazon_partner_id))
                // The display name is read from the Zendesk library's resources, through the
                // import alias, not from the app's own R.
                intent.putExtra("amazon.intent.extra.DISPLAY_NAME", context.getString(ZendeskR.string.app_name))
                context.sendBroadcast(intent)
            }
        }
    }
}
