/*
 * Builds carousel cards and fills them from the wrapped model after the base presenter's binding
 * runs. Tile models get a thumbnail, a rounded channel logo and a title. By tile type they also
 * get a live label, time range and progress bar, or an aired date, and then a dark scrim when text
 * is shown and the feature flag allows it. Section models get only a thumbnail and a hidden live
 * label. Views are looked up by id on every bind, so state from an earlier bind stays unless a
 * branch resets it.
 */
package com.welmeren.presentation.cards.presenters

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.BaseCardView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.realstories.android.R
import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.utils.Utils
import com.welmeren.common.utils.datetime.DateUtils
import com.welmeren.common.utils.glide.GlideApp
import com.welmeren.presentation.cards.models.Card
import com.welmeren.presentation.cards.views.CardViewCarousel

class CardPresenterCarousel(context: Context) :
    BaseCardPresenter(context, R.style.CardTheme_Carousel) {

    override fun createCardView(): BaseCardView {
        return CardViewCarousel(context)
    }

    override fun bindCard(card: Card?, view: BaseCardView?) {
        super.bindCard(card, view)
        // On the play/pause media key only the key-up event is consumed and turned into a click,
        // while key-down and every other key return false so normal handling continues.
        view?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (event.action == KeyEvent.ACTION_UP) {
                    v.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        when (val obj = card?.model) {
            is TileItemUiModel -> {

                view?.findViewById<ImageView>(R.id.iv_thumbnail)?.let {
                    GlideApp.with(context)
                        .load(obj.imageUrl)
                        .into(it)
                }

                view?.findViewById<ImageView>(R.id.iv_logo)?.let {
                    GlideApp.with(context)
                        .load(obj.channelLogoUrl)
                        .apply(RequestOptions().transform(RoundedCorners(20)))
                        .into(it)
                }

                val model = obj as TileItemUiModel
                val tileTitle = model.title

                // Trimming first means a title of only spaces also hides the title view.
                if (TextUtils.isEmpty(tileTitle.trim())) {
                    view?.findViewById<AppCompatTextView>(R.id.tv_title_live)?.visibility = View.GONE
                } else {
                    view?.findViewById<AppCompatTextView>(R.id.tv_title_live)?.visibility = View.VISIBLE
                    view?.findViewById<AppCompatTextView>(R.id.tv_title_live)?.setText(model.title)
                }

                when (model.type) {
                    TileType.LIVE -> {

                        view?.findViewById<AppCompatTextView>(R.id.live_label_tv)?.visibility =
                            if (context.resources.getBoolean(R.bool.disable_carousel_live_tags_tv)) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        if (view?.findViewById<AppCompatTextView>(R.id.live_label_tv)?.visibility == View.VISIBLE) {
                            view?.findViewById<AppCompatTextView>(R.id.live_label_tv)?.text = resourceProvider?.getString(R.string.label_live_text)
                        }

                        // Subtitle and progress need both times, so with either missing those
                        // views keep their earlier state.
                        if (model.startTime != null && model.endTime != null) {
                            view?.findViewById<AppCompatTextView>(R.id.tv_subtitle_live)?.visibility = View.VISIBLE

                            view?.findViewById<AppCompatTextView>(R.id.tv_subtitle_live)?.setText(
                                DateUtils.formatTimeRange(model.startTime,
                                model.endTime)
                            )
                            val progress = Utils.getProgress(
                                model.startTime, model.endTime, 100
                            )
                            // Only a positive result shows the bar and becomes its progress; zero
                            // or less leaves the bar as it was.
                            if ((progress) > 0) {
                                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                                view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
                            }
                        }
                    }
                    TileType.REPLAY -> {
                        // Replay tiles never show progress, and the aired date, formatted with a
                        // resource pattern, replaces the live label only when it is present.
                        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                        if (model.airedDate != null) {
                            view?.findViewById<AppCompatTextView>(R.id.tv_subtitle_live)?.visibility = View.VISIBLE

                            view?.findViewById<AppCompatTextView>(R.id.tv_subtitle_live)?.setText(
                                Utils.formatDate(
                                    model.airedDate,
                                    resourceProvider.getString(R.string.aired_time_format)
                                )
                            )
                            view?.findViewById<AppCompatTextView>(R.id.live_label_tv)?.visibility = View.GONE
                        }

                    }
                    else -> {
                        // Any other tile type hides all three status views.
                        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.tv_subtitle_live)?.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.live_label_tv)?.visibility = View.GONE
                    }
                }

                // The scrim is applied only when some text is visible over the image and the flag
                // is on; otherwise it is cleared to null.
                if (
                    (view?.findViewById<AppCompatTextView>(R.id.tv_title_live)?.visibility == View.VISIBLE ||
                        view?.findViewById<AppCompatTextView>(R.id.tv_subtitle_live)?.visibility == View.VISIBLE) &&
                    featureFlagDataSource.isCarouselScrimEnabled()) {
                    view?.findViewById<FrameLayout>(R.id.tile_image_container)?.foreground = context.getDrawable(
                        R.drawable.dark_scrim)
                } else {
                    view?.findViewById<FrameLayout>(R.id.tile_image_container)?.foreground = null
                }
            }

            is SectionUiModel -> {
                // Section models use the same layout but show only the thumbnail, with the live
                // label hidden.
                view?.findViewById<ImageView>(R.id.iv_thumbnail)?.let {
                    GlideApp.with(context)
                        .load(obj.imageUrl)
                        .into(it)
                }
                view?.findViewById<AppCompatTextView>(R.id.live_label_tv)?.visibility = View.GONE
            }
        }
    }
}
