/*
 * Renders one row of IEvents as horizontal cells whose width is proportional to each event's
 * duration. getItemViewType sorts events into off-air, slice and programme cells; only off-air
 * cells use the empty layout. For the other two kinds, binding chooses the background and text
 * colours, the padlock and playable icons, the air time, short-programme handling and the blackout
 * overlay. Slice cells also get padding only on their outer edges. findEventPosition maps a time
 * to the index of the cell airing then.
 */
package com.welmeren.presentation.tvguide.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realstories.android.R
import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.data.repositories.AuthRepository
import com.welmeren.common.utils.Utils
import com.welmeren.presentation.tvguide.EdgeOffAirEvent
import com.welmeren.presentation.tvguide.Event
import com.welmeren.presentation.tvguide.IEvent
import com.welmeren.presentation.tvguide.SliceEvent
import com.welmeren.presentation.tvguide.TVGuideWidget

import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.DateTime

class TvGuideEventAdapter(context: Context,
                          private val events: List<IEvent>,
                          private val authRepository: AuthRepository) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Holds off-air cells, which are never filled in. It is open so that ProgrammeViewHolder can
     * extend it.
     */
    open inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val TYPE_PROGRAMME = 0
        private const val TYPE_SLICE = 1
        private const val TYPE_EDGE_OFF_AIR = 2
        /**
         * Shared by all instances. Programme cells shorter than this many minutes hide their
         * title.
         */
        private var minDurationMinutes = 10
    }

    /**
     * For example, an event from 21:30 to 22:00 is shown as "21.30 - 22.00".
     */
    private val timeFormat = SimpleDateFormat("HH.mm", Locale.getDefault())

    private val widthPerMinute = context.resources.getDimensionPixelSize(R.dimen.tvguide_width_per_minute)
    private val itemPadding = context.resources.getDimensionPixelSize(R.dimen.tvguide_item_padding)

    override fun getItemCount() = events.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val event = getEvent(position)
        val durationInMinutes = event.getDurationMinutes()

        val layoutParams = viewHolder.itemView.layoutParams
        // Width is pixels per minute times duration. For example, at 6 px per minute a 30-minute
        // event is 180 px wide.
        layoutParams.width = (widthPerMinute * durationInMinutes).toInt()
        viewHolder.itemView.layoutParams = layoutParams

        if (getItemViewType(position) != TYPE_EDGE_OFF_AIR) {
            // Both slice and programme types are created as ProgrammeViewHolder in
            // onCreateViewHolder, so this cast holds.
            val programmeViewHolder = viewHolder as ProgrammeViewHolder
            if (event is Event) {
                programmeViewHolder.programme = event.getProgramme()
            }

            // Priority is marked, then airing now (white), then the rest; ended and upcoming
            // events share the default colour.
            val backgroundColor = if (event.isMarked()) {
                ColorDrawable(TVGuideWidget.markedBackgroundColor())
            } else if (event.isAiringNow()) {
                ColorDrawable(Color.parseColor("#FFFFFF"))
            } else if (event.hasEnded()) {
                ColorDrawable(TVGuideWidget.defaultBackgroundColor())
            } else {
                ColorDrawable(TVGuideWidget.defaultBackgroundColor())
            }

            programmeViewHolder.container.background = backgroundColor
            // Both icons are reset first because holders are reused between events.
            programmeViewHolder.playableStatus.visibility = View.GONE
            programmeViewHolder.container.findViewById<ImageView>(
                    R.id.padlock).visibility = View.GONE

            // Show the playable status or the padlock for programmes with a stream.
            if (programmeViewHolder.programme?.tileItemUiModel?.streamId()?.length ?: 0 > 0) {
                if (event.hasEnded()) {
                    programmeViewHolder.playableStatus.visibility = View.VISIBLE
                    programmeViewHolder.container.findViewById<ImageView>(
                            R.id.padlock).visibility = View.GONE
                } else if (authRepository.isAuthEnabled()) {
                    programmeViewHolder.playableStatus.visibility = View.GONE
                    programmeViewHolder.container.findViewById<ImageView>(
                            R.id.padlock).visibility = View.VISIBLE
                }
            }

            //Show or hide padlock
            if (!authRepository.isEntitled(programmeViewHolder.programme?.entitlements) &&
                    authRepository.isAuthEnabled() &&
                    (event.hasEnded() || event.isAiringNow())) {
                programmeViewHolder.container.findViewById<ImageView>(
                        R.id.padlock).visibility = View.VISIBLE
                programmeViewHolder.playableStatus.visibility = View.GONE
            } else {
                programmeViewHolder.container.findViewById<ImageView>(
                        R.id.padlock).visibility = View.GONE
            }
            programmeViewHolder.title.text = Utils.formatText(event.getTitle())

            // The title's selected state follows the marked state.
            programmeViewHolder.title.isSelected = event.isMarked()
            if (event.isMarked()) {
                programmeViewHolder.playableStatus.isSelected = true
                programmeViewHolder.airTime.visibility = View.VISIBLE
                programmeViewHolder.airTime.text = timeFormat.format(event.getStart().toDate()) + " - " +
                        timeFormat.format(event.getEnd().toDate())
            } else {
                programmeViewHolder.airTime.visibility = View.GONE
                programmeViewHolder.playableStatus.isSelected = false
            }

            // Follows the same priority as the background: marked, airing now, ended, then the
            // default.
            val textColor = if (event.isMarked()) {
                TVGuideWidget.markedTextColor()
            } else if (event.isAiringNow()) {
                TVGuideWidget.airingNowTextColor()
            } else if (event.hasEnded()) {
                TVGuideWidget.endedTextColor()
            } else {
                TVGuideWidget.defaultTextColor()
            }

            programmeViewHolder.title.setTextColor(textColor)
            programmeViewHolder.airTime.setTextColor(textColor)

            if (getItemViewType(position) == TYPE_PROGRAMME) {
                // For example, an 8-minute programme hides its title and shows the info logo
                // unless it is recordable. The !! requires programme to be set, which happens only
                // for Event instances.
                if (durationInMinutes < minDurationMinutes) {
                    programmeViewHolder.title.visibility = View.GONE
                    if (!programmeViewHolder.programme!!.isRecordable()) {
                        programmeViewHolder.infoLogo.visibility = View.VISIBLE
                    } else {
                        programmeViewHolder.infoLogo.visibility = View.GONE
                    }
                } else {
                    programmeViewHolder.title.visibility = View.VISIBLE
                    programmeViewHolder.infoLogo.visibility = View.GONE
                }
            }

            if (event is Event) {
                // The overlay is shown for blackout programmes and hidden otherwise, so it never
                // carries over from a previous binding.
                if (event.getProgramme().isBlackout()) {
                    programmeViewHolder.overlay.visibility = View.VISIBLE
                } else {
                    programmeViewHolder.overlay.visibility = View.GONE
                }
            }
        }

        if (getItemViewType(position) == TYPE_SLICE) {
            val sliceEvent = event as SliceEvent
            // Resets the left and right padding to 0 on each bind; only the outer edges of the
            // whole event get horizontal padding. A middle slice therefore has none, and adjacent
            // slices join without a gap.
            viewHolder.itemView.setPadding(0, itemPadding, 0, itemPadding)

            if (sliceEvent.startsAtEventStart()) {
                viewHolder.itemView.setPadding(itemPadding, itemPadding, viewHolder.itemView.paddingRight, itemPadding)
            }

            if (sliceEvent.endsAtEventEnd()) {
                viewHolder.itemView.setPadding(viewHolder.itemView.paddingLeft, itemPadding, itemPadding, itemPadding)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_EDGE_OFF_AIR) {
            return EmptyViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.tvguide_off_air, parent, false))
        }
        return ProgrammeViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.tvguide_event, parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        val event = getEvent(position)

        // Off-air is checked before slice, so an event matching both is drawn as off-air.
        if (event is EdgeOffAirEvent) {
            return TYPE_EDGE_OFF_AIR
        }

        if (event is SliceEvent) {
            return TYPE_SLICE
        }

        return TYPE_PROGRAMME
    }

    fun findEventPosition(dateTime: DateTime): Int {
        // Linear scan that returns the first event airing at dateTime, or -1 when none is.
        for (i in 0 until events.size) {
            val event = getEvent(i)
            if (event.isAiringAt(dateTime)) {
                return i
            }
        }
        return -1
    }

    fun getEvent(index: Int) = events[index] as IEvent

    /**
     * Looks up its child views once when the holder is created. programme is reassigned during
     * binding and starts as null.
     */
    inner class ProgrammeViewHolder(itemView: View) : TvGuideEventAdapter.EmptyViewHolder(itemView) {
        val container: ViewGroup = itemView.findViewById(R.id.container) as ViewGroup
        val title = itemView.findViewById(R.id.title) as TextView
        val infoLogo = itemView.findViewById(R.id.infoLogo) as ImageView
        val playableStatus = itemView.findViewById(R.id.playable_status) as ImageView
        val airTime = itemView.findViewById(R.id.airTime) as TextView
        val overlay = itemView.findViewById(R.id.overlay) as View
        var programme: Programme? = null
    }

}
