package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Channel

import org.joda.time.DateTime

interface TVGuideWidgetModel {
    val startTime: DateTime
    val endTime: DateTime
    val timelineElements: ArrayList<TimelineElement>
    val channels: ArrayList<Channel>
    /**
     * selectedTime is nullable while setSelectedTime takes a non-null value, so readers must
     * handle null.
     */
    val selectedTime: DateTime?
    fun load()
    fun refresh()
    fun getEventsByChannel(channels: MutableList<Channel>, defaultWindow: String): List<List<IEvent>>
    fun clearEvents()
    fun attachView(View: TVGuideWidgetMVPView?)
    fun setSelectedTime(selectedTime: DateTime)
    fun setLoading(isLoading: Boolean)
    fun isChannelVisible(channelIndex: Int): Boolean
    fun setStartTime(startTime: DateTime)
}
