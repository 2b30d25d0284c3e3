package com.welmeren.clientspecific

import android.app.Activity
import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting

/**
 * The app's entry to the Mail Online consent prompt. This client ships without that consent SDK
 * (its start-up file leaves the prompt's init URL empty, so the app never asks it to show): it
 * shows nothing and holds no consent.
 */
class DailyMailCmpLib {

    /** The consent string the SDK keeps; empty, as none was given through it. */
    fun getConsent(): String = ""

    fun showConsent(activity: Activity, setting: MailOnlineCmpSetting, privacyPolicyUrl: String, onConsent: (CmpConsent) -> Unit) {
    }
}
