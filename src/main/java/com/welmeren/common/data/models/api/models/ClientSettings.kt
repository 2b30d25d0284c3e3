package com.welmeren.common.data.models.api.models

import com.welmeren.common.data.models.ads.GoogleAd
import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting

/** This client's settings from the start-up file: competitions, ads and the consent prompt. */
class ClientSettings(
    val competitionSettingsUrl: CompetitionSettingsUrl = CompetitionSettingsUrl(),
    val googleAds: List<GoogleAd> = emptyList(),
    val mailOnlineCmpSetting: MailOnlineCmpSetting = MailOnlineCmpSetting()
) {
    /** Where the competitions page (the art pad) lives; empty when the client has none. */
    class CompetitionSettingsUrl(val url: String = "")
}
