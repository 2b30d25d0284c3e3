/*
 * Builds series cards and binds only SectionUiModel content: a background image loaded with Glide
 * and an episode-count badge. The badge appears only when its feature flag is on and the section
 * has an episode count. Other model kinds leave the view untouched apart from the key listener.
 */
package com.welmeren.presentation.cards.presenters

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.leanback.widget.BaseCardView

import com.realstories.android.R
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.series.EpisodeCountBadgeView
import com.welmeren.common.utils.glide.GlideApp
import com.welmeren.presentation.cards.models.Card
import com.welmeren.presentation.cards.views.CardViewSeries

class CardPresenterSeries (context: Context) :
    BaseCardPresenter(context, R.style.CardTheme_Carousel) {

    override fun createCardView(): BaseCardView {
        return CardViewSeries(context)
    }

    /**
     * Unlike the carousel presenter, this does not call the base bindCard.
     */
    override fun bindCard(card: Card?, view: BaseCardView?) {
        val obj = card?.model
        // Play/pause key-up becomes a click and is consumed, and every other event returns false.
        view?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (event.action == KeyEvent.ACTION_UP) {
                    v.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        when (obj) {
            is SectionUiModel -> {
                view?.findViewById<ImageView>(R.id.card_background)?.let {
                    GlideApp.with(context)
                        .load(obj.imageUrl)
                        .into(it)
                }

                val badge = view?.findViewById<EpisodeCountBadgeView>(R.id.episode_count_badge)
                if (featureFlagDataSource.isEpisodeCountBadgeEnabled()) {
                    // A null episode count leaves the badge's previous count in place, but the
                    // badge is hidden.
                    obj.episodeCount?.toInt()?.let { episodeCount ->
                        badge?.episodeCount = episodeCount
                    }
                    // For example, a count of 12 shows the badge reading 12, while a null count
                    // hides it.
                    badge?.visibility = if (obj.episodeCount != null) View.VISIBLE else View.GONE
                } else {
                    // With the flag off the badge is hidden whatever the count.
                    badge?.visibility = View.GONE
                }
            }
        }
    }
}
