package com.welmeren.clientspecific

/** The user's answer to a consent prompt. */
enum class CmpConsent {
    ACCEPTED, REJECTED
}
