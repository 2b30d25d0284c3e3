package com.welmeren.common.data.models.ads

/** An ad slot of a section; its type says on which devices it shows ("ad_mobile", "ad_tablet"). */
class GoogleAd(val type: String? = null, val unitId: String? = null)
