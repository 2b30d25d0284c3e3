package com.welmeren.presentation.cards.views

import android.content.Context
import android.view.LayoutInflater
import androidx.leanback.widget.BaseCardView
import com.realstories.android.R

/**
 * Representation of a series card. This class extends [BaseCardView].
 */
class CardViewSeries(context: Context) : BaseCardView(context) {

    init {
        // Attaches card_series as this card's content while the card is being constructed.
        LayoutInflater.from(context).inflate(R.layout.card_series, this)
    }
}
