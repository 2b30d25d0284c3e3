/*
 * Binds a list of subscription plan models into expandable plan cards. Glide loads the plan image
 * and the features image, and text views show the features, disclaimer, name, price and button
 * label. A features section opens or closes according to each model's isSelected flag. Clicks go
 * out through the two callback interfaces using the row's current position. A bind with any
 * payload refreshes only the open or closed state, while setItems swaps the whole list and rebinds
 * every row.
 */
package com.welmeren.auth

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.realstories.android.R
import com.welmeren.common.presentation.models.NewSubscriptionUiModel
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.databinding.InAppProductLayoutBinding

/**
 * items is replaced only by setItems. showBadge is one flag for the whole adapter and sets the
 * skip button's visibility the same way on every row.
 */
class IapPlanAdapter(
    private var items: List<NewSubscriptionUiModel>,
    private val glideRequestManager: RequestManager,
    private val showBadge: Boolean,
    private val resourceProvider: ResourceProvider,
    val itemClicked: IapPeriodAdapter.ItemClicked,
    val showAllClicked: ShowAllClicked
) : RecyclerView.Adapter<IapPlanAdapter.ViewHolder>() {

    /**
     * The adapter never changes isSelected itself, so a row opens or closes only when its model
     * changes and the row is bound again.
     */
    interface ShowAllClicked {
        fun onShowAllClicked(position: Int)
    }

    inner class ViewHolder(val binding: InAppProductLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set once per holder and read bindingAdapterPosition at click time, so a
         * recycled holder reports the row it currently shows, not the one it was created for.
         */
        init {
            binding.allFeaturesLabel.setOnClickListener {
                showAllClicked.onShowAllClicked(bindingAdapterPosition)
            }
            binding.subscribeButton.setOnClickListener {
                itemClicked.onItemClicked(items[bindingAdapterPosition])
            }
            binding.upsellSkipButton.setOnClickListener {
                // The skip button passes no item and calls onSubscribeClicked whichever row it
                // sits in.
                itemClicked.onSubscribeClicked()
            }
        }

    }

    override fun onBindViewHolder(vh: ViewHolder, i: Int) {
        glideRequestManager
            .load(items[i].backgroundImage)
            .into(vh.binding.planImage)

        vh.binding.apply {
            // A null features list sets all three highlights to null text; a non-null list is read
            // at indexes 0, 1 and 2.
            planHighlight1.text = items[i].features?.get(0)
            planHighlight2.text = items[i].features?.get(1)
            planHighlight3.text = items[i].features?.get(2)

            val disclaimer = items[i].plan?.disclaimer
            // Both branches set visibility because a recycled view may still carry an earlier
            // row's state. Null and empty disclaimers are both hidden.
            if (!disclaimer.isNullOrEmpty()) {
                planDisclaimer.text = disclaimer
                planDisclaimer.visibility = View.VISIBLE
            } else {
                planDisclaimer.visibility = View.GONE
            }

            planDurationTv.text = items[i].plan?.name

            items[i].priceLabel?.let {
                // Only the first slash counts. For "9.99 €/month" the slash is at index 6 and the
                // span covers indexes 6 to 12, styling "/month". Exclusive-exclusive flags leave
                // text later inserted at either edge unstyled.
                val slashIndex: Int = it.indexOf("/")
                if (slashIndex != -1) {
                    // The billing period, from the slash on, gets its own text style
                    val string = SpannableString(it)
                    string.setSpan(
                        TextAppearanceSpan(
                            vh.binding.planPriceTv.context,
                            R.style.PackPricePeriodTextAppearance
                        ),
                        slashIndex, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    vh.binding.planPriceTv.text = string
                } else {
                    vh.binding.planPriceTv.text = it
                }
            }

            hiddenDetailTitle.text = items[i].featuresTitle

            hiddenDetailSubtitle.text = items[i].featuresSubtitle

            // isSubscription picks the svod label; otherwise the tvod label is used.
            subscribeButton.text =
                if (items[i].isSubscription) resourceProvider.getString(R.string.svod_subscribe_button) else resourceProvider.getString(
                    R.string.tvod_subscribe_button
                )

            glideRequestManager
                .load(items[i].featuresImage)
                .into(hiddenDetailsImage)

            upsellSkipButton.visibility = if (showBadge) View.VISIBLE else View.GONE
        }

        // This runs last and is also what the payload bind calls on its own.
        updateFeaturesToggle(items[i].isSelected, vh)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * When collapsed, the extra details are hidden and the label shows the all-features text with
     * a down arrow in the right drawable slot. When expanded, the details show with an up arrow
     * and the hide-features text.
     */
    private fun updateFeaturesToggle(showFeatures: Boolean, vh: ViewHolder) {
        if (!showFeatures) {
            vh.binding.hiddenExtraDetails.visibility = View.GONE
            vh.binding.allFeaturesLabel.text =
                resourceProvider.getString(R.string.all_features)
            vh.binding.allFeaturesLabel.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    vh.itemView.resources,
                    R.drawable.ic_keyboard_arrow_down_black_24dp, null
                ), null
            )
        } else {
            vh.binding.hiddenExtraDetails.visibility = View.VISIBLE
            vh.binding.allFeaturesLabel.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    vh.itemView.resources,
                    R.drawable.ic_keyboard_arrow_up_black_24dp, null
                ), null
            )
            vh.binding.allFeaturesLabel.text =
                resourceProvider.getString(R.string.packs_hide_features)
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, i: Int, payloads: MutableList<Any>) {
        // Any non-empty payload, whatever it holds, skips the image loads and texts and updates
        // only the features toggle. An empty list falls through to the full two-argument bind.
        if (payloads.isNotEmpty()) {
            updateFeaturesToggle(items[i].isSelected, vh)
        } else {
            super.onBindViewHolder(vh, i, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout params are built for it.
        val binding = InAppProductLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    fun setItems(data: List<NewSubscriptionUiModel>) {
        items = data
        // This replaces the list reference without diffing, so every row is rebound and no item
        // animations run.
        notifyDataSetChanged()
    }

}
