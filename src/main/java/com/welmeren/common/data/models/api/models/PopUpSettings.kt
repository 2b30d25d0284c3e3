package com.welmeren.common.data.models.api.models

/** Whether the start-up pop-up shows to signed-out users. */
class PopUpSettings(val popUpenabled: Boolean = false)
