package com.welmeren.presentation.cards.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import com.realstories.android.R

/**
 * Representation of an image card. This class extends [BaseCardView].
 */
class CardViewImage(context: Context) : BaseCardView(context) {

    init {
        // Inflated during construction so the ids looked up by the accessors below exist as soon
        // as the card is built.
        LayoutInflater.from(context).inflate(R.layout.card_image, this)
    }

    fun setTitleText(title: String) {
        // The ImageCardView is looked up on every call rather than cached. It must be present in
        // card_image.
        findViewById<ImageCardView>(com.welmeren.R.id.imageCardView).titleText = title

    }

    val mainImageView: ImageView
        get() = findViewById<ImageCardView>(com.welmeren.R.id.imageCardView).mainImageView

    /**
     * The flag is inverted relative to its name: passing false makes the lock pad VISIBLE.
     */
    fun setLockPadVisible(visible: Boolean) {

        // true hides the lock pad
        findViewById<AppCompatImageView>(com.welmeren.R.id.lockPad).visibility = if (visible) View.GONE else View.VISIBLE

    }

    /**
     * Toggles the visibility of the play icon overlay.
     *
     * @param visible true to show the play icon, false to hide it.
     */
    fun setPlayIconOverlayVisible(visible: Boolean) {
        findViewById<android.widget.ImageView>(com.welmeren.R.id.playIconOverlay).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

}
