/*
 * A RelativeLayout that inflates the event-details layout into itself and fills it from a
 * programme, a channel and an entitlement flag. Every constructor inflates the layout first, so
 * the view lookups find their children. bind sets the texts and entitlement notice and loads both
 * images through Glide, and clear blanks the three texts.
 */
package com.welmeren.presentation.tvguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.realstories.android.R
import com.welmeren.common.data.models.tvguide.Channel
import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.common.utils.Utils
import com.welmeren.common.utils.glide.GlideApp

import java.text.SimpleDateFormat
import java.util.Locale

import android.widget.ImageView
import android.widget.TextView

class TVGuideDetailsView: RelativeLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * Each of these getters runs findViewById again on every access instead of caching the view.
     */
    private val title get() = findViewById<TextView>(R.id.title)
    private val description get() = findViewById<TextView>(R.id.description)
    private val airTime get() = findViewById<TextView>(R.id.airTime)
    private val no_entitlement get() = findViewById<TextView>(R.id.no_entitlement)
    private val channelLogo get() = findViewById<ImageView>(R.id.channelLogo)
    private val programmeImage get() = findViewById<ImageView>(R.id.programmeImage)

    /**
     * Formats times with a dot and an AM/PM marker, so 20:30 becomes "20.30" followed by the
     * marker for the default locale.
     */
    private val timeFormat = SimpleDateFormat("HH.mma", Locale.getDefault())

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.tvguide_event_details, this, true)
    }

    fun bind(programme: Programme?, channel: Channel?, hasEntitlement: Boolean?,
             resourceProvider: ResourceProvider) {

        title.text = Utils.formatText(programme?.title)
        description.text = Utils.formatText(programme?.synopsis)
        // With a null programme the whole expression is null, and the air-time text is cleared.
        airTime.text = programme?.let { "${timeFormat.format(programme?.startDateTime()?.toDate())} - ${timeFormat
            .format(programme?.endDateTime()?.toDate())}" }

        // Only an explicit true hides the notice; both false and null show it.
        no_entitlement.visibility = if (hasEntitlement == true) View.GONE else View.VISIBLE
        no_entitlement.text = resourceProvider.getString(R.string.you_are_not_allowed_to_access_content)

        // Rounds the channel logo's corners with a radius of 5 pixels.
        val options = MultiTransformation(RoundedCorners(5))

        // clearOnDetach lets Glide clear the request when the view is detached, and it restarts
        // the request when the view is attached again.
        GlideApp.with(channelLogo).load(channel?.logo)
            .transform(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(channelLogo).clearOnDetach()

        Glide.with(programmeImage).load(programme?.thumbnail)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(programmeImage).clearOnDetach()
    }

    /**
     * Only the three texts are reset; the images and the entitlement notice keep what bind last
     * set.
     */
    fun clear(){
        title.text = null
        description.text = null
        airTime.text = null
    }
}
