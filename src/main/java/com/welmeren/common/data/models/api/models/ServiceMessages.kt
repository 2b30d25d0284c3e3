package com.welmeren.common.data.models.api.models

/** A notice from the service to its users, with its text for phones and for TVs. */
class ServiceMessages(val messages: Messages? = null) {
    class Messages(val messageAndroid: String? = null, val messageAndroidTv: String? = null)
}
