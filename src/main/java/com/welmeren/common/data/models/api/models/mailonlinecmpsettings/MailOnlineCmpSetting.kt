/*
 * Holds one URL read by Gson from the mail_online_init_url key, with a default value declared.
 */
package com.welmeren.common.data.models.api.models.mailonlinecmpsettings

import com.google.gson.annotations.SerializedName

data class MailOnlineCmpSetting(
    @SerializedName("mail_online_init_url")
    val initUrl: String = "https://www.broadcaster.example/")
