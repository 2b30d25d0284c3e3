/*
 * Shows a fixed list of Channel models as rows, each with the channel name and a logo loaded
 * through Glide. Binding starts the logo request. Recycling a row clears that request, so a reused
 * row does not keep the previous channel's image.
 */
package com.welmeren.presentation.tvguide.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.realstories.android.R
import com.welmeren.common.data.models.tvguide.Channel
import com.welmeren.common.utils.glide.GlideApp

class ChannelAdapter(private val channels: List<Channel>) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {
    override fun onBindViewHolder(holder: ChannelAdapter.ChannelViewHolder, position: Int) {
        bindChannel(holder, position)
    }

    /**
     * Every row inflates the same tvguide_channel layout; viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createChannelViewHolder(parent, viewType)

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onViewRecycled(holder: ChannelViewHolder) = unbindChannel(holder)

    fun createChannelViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val holder = ChannelViewHolder(LayoutInflater.from(parent.context)
                .inflate(com.realstories.android.R.layout.tvguide_channel, parent, false))

        return holder
    }

    fun bindChannel(holder: ChannelViewHolder, position: Int) {

        // RecyclerView passes positions below getItemCount, which is the list size, so the index
        // is in range.
        val channel = channels[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.channelName).text = channel.name()
        // clearOnDetach also clears the request when the ImageView leaves the window, in addition
        // to the clear in unbindChannel.
        GlideApp.with(holder.itemView)
                .load(channel.getLogo())
                .into(holder.itemView.findViewById<ImageView>(R.id.logo))
                .clearOnDetach()
    }

    fun unbindChannel(holder: ChannelViewHolder) {
        // Calls the base onViewRecycled first, then cancels the logo request for this holder's
        // ImageView.
        super.onViewRecycled(holder)
        val glideRequests = GlideApp.with(holder.itemView)
        glideRequests.clear(holder.itemView.findViewById<ImageView>(R.id.logo))
    }

    override fun getItemCount(): Int {
        return channels.size
    }
}
