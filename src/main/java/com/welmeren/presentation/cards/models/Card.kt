/*
 * Wraps any presentation model with a card type that tells the rest of the UI how to draw it. The
 * type given to create is kept unless the model is a SectionUiModel linked to a series, which the
 * init block switches to SERIES. isSameContent and isSameItem compare two cards only when both
 * wrap the same model kind, and a null card or a mixed pair counts as different.
 */
package com.welmeren.presentation.cards.models

import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.LinkType
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import timber.log.Timber

class Card private constructor(val model: Any, private var cardType: CardType) {

    enum class CardType {
        CAROUSEL, INFO, INFO_2x3, ICON, SERIES, SETTING, SETTINGS_VERSION_INFO;

        companion object {
            @JvmStatic
            fun toCardType(displayType: DisplayType): CardType {
                return when (displayType) {
                    DisplayType.CAROUSEL -> CAROUSEL
                    DisplayType.LARGE_GRID,
                    DisplayType.LARGE_ROW,
                    DisplayType.CHANNEL,
                    DisplayType.SMALL_GRID,
                    DisplayType.RESUME_PLAY,
                    DisplayType.COMPETITIONS -> INFO
                    DisplayType.LARGE_GRID_2x3,
                    DisplayType.LARGE_ROW_2x3,
                    DisplayType.SMALL_GRID_2x3,
                    DisplayType.SMALL_ROW_2x3-> INFO_2x3
                    else -> ICON

                }
            }
        }
    }

    enum class InfoType {
        INFO_EPG
    }

    /**
     * Starts null and is never assigned inside this class.
     */
    var infoType: InfoType? = null

    init {
        // The safe cast yields null for non-section models, so only a series-linked SectionUiModel
        // overrides the type passed in.
        if ((model as? SectionUiModel)?.linkType == LinkType.SERIES) {
            cardType = CardType.SERIES
        }

    }

    fun getCardType() = cardType

    fun isSameContent(card: Card?): Boolean {
        val obj = card?.model ?: return false
        return when {
            obj is SectionUiModel && model is SectionUiModel -> obj.id == model.id
            obj is TileItemUiModel && model is TileItemUiModel -> obj.id == model.id
            obj is CardInfoIcon && model is CardInfoIcon -> obj.data == model.data
            else -> {
                // Models of different kinds are logged and never count as the same
                // content.
                Timber.d("Not the same type for objCard:${obj.javaClass} and local obj:${model.javaClass}")
                false
            }
        }
    }

    /**
     * Section pairs match when the argument's referenceId equals this card's id and the image URLs
     * agree, tile pairs match on title and image URL, and any other pair never matches.
     */
    fun isSameItem(card: Card?): Boolean {
        val obj = card?.model ?: return false
        return when {
            obj is SectionUiModel && model is SectionUiModel -> {
                obj.referenceId == model.id &&
                    obj.imageUrl == model.imageUrl
            }
            obj is TileItemUiModel && model is TileItemUiModel -> {
                obj.title == model.title &&
                    obj.imageUrl == model.imageUrl
            }
            else -> false
        }
    }

    companion object {
        @JvmStatic
        fun create(obj: Any, cardType: CardType) = Card(obj, cardType)
    }
}
