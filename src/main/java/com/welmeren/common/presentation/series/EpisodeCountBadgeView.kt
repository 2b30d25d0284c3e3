package com.welmeren.common.presentation.series

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The badge on a series card that shows how many episodes it holds. */
class EpisodeCountBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var episodeCount: Int = 0
        set(value) {
            field = value
            text = value.toString()
        }

    /** The count as the API gives it, e.g. "12". */
    fun setEpisodeCount(count: String) {
        text = count
    }
}
