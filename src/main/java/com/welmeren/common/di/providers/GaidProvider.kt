/*
 * Returns the device's advertising ID only when the user has not limited ad tracking and the
 * gaid_enabled resource is true. Otherwise it returns an empty string, and also when Play Services
 * or IO fails.
 */
package com.welmeren.common.di.providers

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.welmeren.common.R
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider

class GaidProvider @Inject constructor(private val context: Context) : Provider<String> {

    override fun get(): String {
        var gaid: String? = ""
        try {
            // getAdvertisingIdInfo blocks while it talks to Play Services, so get() has to be
            // called off the main thread.
            val isUserSetDisableFlag =
                AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled

            val ssGaidEnabled = context.resources.getBoolean(R.bool.gaid_enabled)

            if (!isUserSetDisableFlag && ssGaidEnabled) {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).id
            }
        } catch (e: IOException) {
            gaid = ""
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            gaid = ""
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            gaid = ""
            e.printStackTrace()
        }

        // gaid can only stay an empty string or take the Info id, and the elvis turns a null id
        // into an empty string as well.
        return gaid ?: ""
    }
}
