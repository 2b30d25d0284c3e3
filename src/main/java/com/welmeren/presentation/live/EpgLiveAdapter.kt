/*
 * Binds each card to a row showing the programme's time span, title and image. setItems replaces
 * the whole list and redraws every row, and onBindViewHolder reads each card's data as a tile.
 */
package com.welmeren.presentation.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.realstories.android.R
import com.welmeren.common.presentation.models.CardUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.utils.Utils

/** The programmes still to come on the channel: time, title and image of each. */
class EpgLiveAdapter : RecyclerView.Adapter<EpgLiveAdapter.ViewHolder>() {

    private val items = mutableListOf<CardUiModel>()

    /**
     * The cards are copied into the adapter's own list, so later changes to the caller's list do
     * not reach it.
     */
    fun setItems(cards: List<CardUiModel>) {
        items.clear()
        items.addAll(cards)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.epg_live_programme_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each card's data must be a TileItemUiModel; any other type throws ClassCastException
        // here.
        val programme = items[position].data as TileItemUiModel
        holder.time.text = Utils.formatStartEndTime(programme.startTime, programme.endTime)
        holder.title.text = programme.title
        Glide.with(holder.image).load(programme.imageUrl).into(holder.image)
    }

    override fun getItemCount() = items.size

    /**
     * The three views are found once per holder and reused on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.programme_time)
        val title: TextView = view.findViewById(R.id.programme_title)
        val image: ImageView = view.findViewById(R.id.programme_image)
    }
}
