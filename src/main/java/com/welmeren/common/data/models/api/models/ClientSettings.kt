package com.welmeren.common.data.models.api.models

import com.welmeren.common.data.models.ads.GoogleAd
import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting

/**
 * This client's settings from the start-up file: competitions, ads, the consent prompt and the
 * channels the TV's live integration may list.
 */
class ClientSettings(
    val competitionSettingsUrl: CompetitionSettingsUrl = CompetitionSettingsUrl(),
    val googleAds: List<GoogleAd> = emptyList(),
    val mailOnlineCmpSetting: MailOnlineCmpSetting = MailOnlineCmpSetting(),
    val allowedAmazonLiveChannels: AllowedChannels = AllowedChannels()
) {
    /** Where the competitions page (the art pad) lives; empty when the client has none. */
    class CompetitionSettingsUrl(val url: String = "")

    /** The channel ids, comma-separated; empty for none. */
    class AllowedChannels(val allowed: String = "")
}
