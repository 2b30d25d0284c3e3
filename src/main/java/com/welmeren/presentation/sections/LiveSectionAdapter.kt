/*
 * Shows live channel cards in a RecyclerView. Each card gets a Glide-loaded thumbnail, plus a lock
 * icon and free tag chosen from login and entitlement state. setItems replaces the list by diffing
 * old against new, matching items by id and comparing them by equality, then dispatching granular
 * change events. Each holder forwards clicks to the selection listener with the current item and
 * position, and animates its scale and elevation when focus changes. A null list counts as empty.
 */
package com.welmeren.presentation.sections

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.realstories.android.R
import com.welmeren.common.data.datasources.AccountDataSource
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.common.utils.Utils
import com.welmeren.common.utils.glide.GlideApp

/**
 * The secondary constructor starts with an empty list; this one also accepts null, which
 * getItemCount reports as zero items.
 */
class LiveSectionAdapter constructor(
    private var items: List<SectionUiModel>?,
    private val accountDataSource: AccountDataSource,
    private val resourceProvider: ResourceProvider,
    private val selectionListener: ItemSelectedListener
) : RecyclerView.Adapter<LiveSectionAdapter.ViewHolder>() {

    interface ItemSelectedListener { // interface for trigger on Item selection
        fun onItemSelected(
                view: View?,
                channel: SectionUiModel,
                position: Int
        )
    }


    inner class ViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(com.welmeren.R.id.rootCardLive)
        val thumbnail: ImageView = itemView.findViewById(com.welmeren.R.id.ivThumbnail)
        val freeTag: TextView = itemView.findViewById(com.welmeren.R.id.tvFreeTag)
        val lockpad: ImageView = itemView.findViewById(com.welmeren.R.id.ivLockpad)

        init {

            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    val position = adapterPosition
                    // adapterPosition is NO_POSITION while the holder is being removed or awaits
                    // layout; returning avoids indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) return
                    items?.run {
                        selectionListener.onItemSelected(itemView, this[position], position)
                    }
                }

            })

            itemView.onFocusChangeListener = object : View.OnFocusChangeListener{
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // On focus the card rises to elevation 20 and scales from 1.0 to 1.05 over 300
                    // ms after a 50 ms delay, and the overshoot interpolator briefly passes the
                    // target; auto-cancel stops a still-running animator on the same properties,
                    // so rapid focus changes do not fight.
                    if (hasFocus) {
                        itemView.elevation = 20f
                        val scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                                v,
                                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f),
                                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f))
                        scaleDown.duration = 300
                        scaleDown.interpolator = OvershootInterpolator()
                        scaleDown.setAutoCancel(true)
                        scaleDown.startDelay = 50
                        scaleDown.start()
                    }
                    else{
                        // A single end value makes the animator start from the current scale, so a
                        // card caught mid-grow still returns to 1.0, with no delay; elevation
                        // drops at once and selection is cleared.
                        val scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                                v,
                                PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                                PropertyValuesHolder.ofFloat("scaleY", 1.0f))
                        scaleDown.duration = 300
                        scaleDown.interpolator = OvershootInterpolator()
                        scaleDown.setAutoCancel(true)
                        scaleDown.start()
                        itemView.elevation = 0f
                        itemView.isSelected = false
                    }
                }
            }

        }
    }

    constructor(
        accountDataSource: AccountDataSource,
        resourceProvider: ResourceProvider,
        selectionListener: ItemSelectedListener,
    ) : this(
        ArrayList<SectionUiModel>(),
        accountDataSource = accountDataSource,
        resourceProvider,
        selectionListener
    )


    /*
     * Updates the contents of the Live Tab
     * It receives a new list of Live Tab Channels
    **/
    fun setItems(newChannelList: List<SectionUiModel>) {

        // dispatchUpdatesTo is used to refresh only the changed items
        // with the executions of animations for each view
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return items?.size ?: 0
                }

                override fun getNewListSize(): Int {
                    return newChannelList.size
                }

                override fun areItemsTheSame(
                        oldItemPosition: Int,
                        newItemPosition: Int
                ): Boolean {
                    // Items match by getId, so a channel whose fields changed but whose id did not
                    // is updated in place rather than removed and re-inserted.
                    return items?.run { this[oldItemPosition].getId() == newChannelList[newItemPosition].getId() } ?: false
                }

                override fun areContentsTheSame(
                        oldItemPosition: Int,
                        newItemPosition: Int
                ): Boolean {
                    // Relies on SectionUiModel equality; when this returns false, only that row is
                    // rebound.
                    return items?.run { this[oldItemPosition] == newChannelList[newItemPosition] } ?: false
                }

            })

        // The diff above was computed against the old list; items must be swapped before dispatch,
        // because the notify calls make the RecyclerView rebind from items. For example, old [id1,
        // id2] and new [id2, id3] yield one removal and one insertion.
        items = newChannelList
        diffResult.dispatchUpdatesTo(this)

    }


    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.card_live, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {

        val item = items?.run { this[i] }

        GlideApp.with(holder.thumbnail)
            .load(item?.getImageUrl())
            .into(holder.thumbnail)

        // The background is set in both branches, since a recycled root view would otherwise keep
        // the previous card's background; only cards without an image URL get the focusable
        // drawable.
        if (TextUtils.isEmpty(item?.getImageUrl())) {
            holder.rootView.background = ContextCompat.getDrawable(holder.rootView.context, R.drawable.live_channel_focusable_item)
        } else {
            holder.rootView.background = null
        }

        // The lock shows only for a logged-in user without entitlement to this item; a logged-out
        // user never sees it.
        holder.lockpad.visibility =
                if (!accountDataSource.hasEntitlement(item?.getEntitlements()) && accountDataSource.isLoggedIn())
                    View.VISIBLE else View.GONE

        // The disable_free_tags resource, when true, suppresses the free tag on this
        // configuration.
        val isMobile = holder.rootView.resources.getBoolean(R.bool.disable_free_tags)
        val isFree = item?.run { if (Utils.isFree(this.getEntitlements())) 1 else 0} ?: 0

        // The tag shows only when the user is logged out, the resource flag is false and the item
        // is free. For example, a logged-out user on a free item with the flag false gets the free
        // text, and the lock is forced hidden.
        if (accountDataSource.isLoggedIn() || isMobile || isFree == 0) {
            holder.freeTag.visibility = View.GONE
        } else {
            holder.freeTag.text = resourceProvider.getString(R.string.free_text)
            holder.freeTag.visibility = View.VISIBLE
            holder.lockpad.visibility = View.GONE
        }

    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
