package com.welmeren.presentation.cards.views

import android.content.Context
import android.view.LayoutInflater
import androidx.leanback.widget.BaseCardView
import com.realstories.android.R

/**
 * Representation of a carousel card. This class extends [BaseCardView].
 */
class CardViewCarousel(context: Context) : BaseCardView(context) {

    init {

        // Inflates card_caroucel with this view as root, so the layout becomes the card's content.
        LayoutInflater.from(context).inflate(R.layout.card_caroucel, this)
    }
}
