package com.welmeren.common.data.models.api.models.freewheelconfig

/** The FreeWheel ad settings of a VOD stream, handed to the ad view when it requests ads. */
class FreewheelVodConfig
