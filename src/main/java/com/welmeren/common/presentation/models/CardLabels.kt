package com.welmeren.common.presentation.models

/** The badges a card can show. */
enum class CardLabels {
    LOCKPAD_LABEL, FREE_LABEL, LIVE_LABEL
}
