/*
 * Fills a horizontal D-pad row of subscription cards from a list of NewSubscriptionUiModel. Each
 * card shows the plan name, a price label whose leading price part is enlarged and bolded, three
 * feature lines filled by the listener, two buttons and a Glide-loaded background. setModels
 * replaces the list and rebinds every card. Each bind rewires focus: the outer edges of the first
 * and last card point at themselves, while inner cards restore the neighbours captured when their
 * holder was built. Focus and click events go to SubscriptionListener only while interactive is
 * true.
 */
package com.welmeren.presentation.auth.subscription

import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.realstories.android.R
import com.welmeren.common.presentation.models.NewSubscriptionUiModel
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.common.utils.glide.GlideApp

// The item's views, looked up in subscription_item.
private val View.image: ImageView get() = findViewById(R.id.image)
/**
 * Each property access runs a fresh findViewById on the item, so every use during binding searches
 * the view tree again.
 */
private val View.subscriptionName: AppCompatTextView get() = findViewById(R.id.subscriptionName)
private val View.priceAndPeriod: AppCompatTextView get() = findViewById(R.id.priceAndPeriod)
private val View.feature1: AppCompatTextView get() = findViewById(R.id.feature1)
private val View.feature2: AppCompatTextView get() = findViewById(R.id.feature2)
private val View.feature3: AppCompatTextView get() = findViewById(R.id.feature3)
private val View.subscribe: AppCompatButton get() = findViewById(R.id.subscribe)
private val View.features: AppCompatButton get() = findViewById(R.id.features)

class SubscriptionsAdapter(
    private val subscriptionListener: SubscriptionListener,
    private val resourceProvider: ResourceProvider
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Read once when the adapter is built, then truncated to Int and used as the AbsoluteSizeSpan
    // size for the price part.
    private val headlineTextSize: Float = resourceProvider.getDimension(R.dimen.text_headline)
    private val featuresLabel: String = resourceProvider.getString(R.string.all_features)

    // When false, bind makes both buttons non-focusable and clears their focus and click
    // listeners.
    private var interactive = true
    // Null is treated as an empty list by both getItemCount and binding.
    private var models: List<NewSubscriptionUiModel>? = null
    // Outer margin for the first card's start and the last card's end; while null, those edges
    // keep whatever margin the params already hold.
    private var firstItemMargin: Int? = null

    // There is only one view type, so every holder is a SubscriptionItemViewHolder, and bind
    // relies on that cast.
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val layoutId = R.layout.subscription_item
        // Passing the parent with attachToRoot false gives the view RecyclerView layout params,
        // which bind casts to MarginLayoutParams.
        val itemView = inflater.inflate(layoutId, viewGroup, false)
        return SubscriptionItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a null list the model is null, so every text set below becomes null.
        val model = if (models != null) models!![position] else null
        val itemView = holder.itemView

        /*
          Set focus borders on each item (subscribe and features) to tell views where to jump to
          setNextFocusLeft/RightId to handle item border focus
         */
        if (position == 0) {
            firstItemMargin?.let {
                val params =
                    itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = it
            }

            // Pointing left focus at the button itself stops D-pad left from leaving the first
            // card.
            itemView.subscribe.nextFocusLeftId = itemView.subscribe.id
            itemView.features.nextFocusLeftId = itemView.features.id
        } else {
            val params =
                itemView.layoutParams as ViewGroup.MarginLayoutParams
            // This resets a start margin that a recycled holder may still carry from being bound
            // as the first card.
            params.marginStart = (resourceProvider.getDimension(R.dimen.spacing_medium)).toInt()
            val viewHolder = holder as SubscriptionItemViewHolder
            // Restores the left target read from the layout at holder creation, undoing a
            // self-reference left by an earlier bind as the first card.
            itemView.subscribe.nextFocusLeftId = viewHolder.subscribeFocusLeft
            itemView.features.nextFocusLeftId = viewHolder.featuresFocusLeft
        }

        // A one-item list is both first and last, so that card's buttons point at themselves in
        // both directions.
        if (models != null && position == models!!.size - 1) {
            /* Last item keeps focus from moving further right */
            firstItemMargin?.let {
                val params =
                    itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = it
            }
            itemView.subscribe.nextFocusRightId = itemView.subscribe.id
            itemView.features.nextFocusRightId = itemView.features.id
        } else {
            val params =
                itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.marginEnd = (resourceProvider.getDimension(R.dimen.spacing_medium)).toInt()
            val viewHolder = holder as SubscriptionItemViewHolder
            itemView.subscribe.nextFocusRightId = viewHolder.subscribeFocusRight
            itemView.features.nextFocusRightId = viewHolder.featuresFocusRight
        }

        itemView.subscriptionName.text = model?.plan?.name

        // The whole priceLabel is shown, and its first price.length characters get the size and
        // bold spans. For example, price "9.99" marks indices 0 to 4. With no price the range is 0
        // to 0 and nothing changes.
        val spannable = model?.priceLabel?.let { SpannableString(it) }
        val periodLength = model?.price?.length ?: 0
        spannable?.setSpan(
            AbsoluteSizeSpan(headlineTextSize.toInt()), 0,
            periodLength,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannable?.setSpan(
            StyleSpan(Typeface.BOLD), 0, periodLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        itemView.priceAndPeriod.text = spannable

        // Indices 0, 1 and 2 tell the listener which feature goes in which line; it receives a
        // null model when the list is null.
        subscriptionListener.onFeatureBound(POSITION_ITEM_FEATURES_LIST_1, itemView.feature1, model)
        subscriptionListener.onFeatureBound(POSITION_ITEM_FEATURES_LIST_2, itemView.feature2, model)
        subscriptionListener.onFeatureBound(POSITION_ITEM_FEATURES_LIST_3, itemView.feature3, model)
        itemView.subscribe.isClickable = interactive
        // Non-focusable buttons cannot be reached with the D-pad at all.
        itemView.subscribe.isFocusable = interactive
        itemView.subscribe.text = model?.actionText
        itemView.features.isClickable = interactive
        itemView.features.isFocusable = interactive
        itemView.features.text = featuresLabel

        if (interactive) {
            // The position captured at this bind is reported on focus gain. Gaining focus scales
            // the button up, and losing it scales it back.
            itemView.subscribe.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        subscriptionListener.onItemFocused(position)
                        animateView(v, R.anim.scale_in_tv_110)
                    } else {
                        animateView(v, R.anim.scale_out_tv_110)
                    }
                }
            }

            itemView.subscribe.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This sends the model captured in this bind; rebinding the holder replaces
                    // the listener, so the model stays current.
                    subscriptionListener.onSubscribeClicked(model)
                }
            })

            itemView.features.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        subscriptionListener.onItemFocused(position)
                        animateView(v, R.anim.scale_in_tv_110)
                    } else {
                        animateView(v, R.anim.scale_out_tv_110)
                    }
                }
            }

            itemView.features.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    subscriptionListener.onFeaturesClicked(model)
                }
            })
        } else {
            // Clearing the listeners keeps a recycled holder from firing callbacks set while it
            // was interactive.
            itemView.subscribe.onFocusChangeListener = null
            itemView.subscribe.setOnClickListener(null)
            itemView.features.onFocusChangeListener = null
            itemView.features.setOnClickListener(null)
        }

        // When backgroundImage is null no load starts and the ImageView is left unchanged.
        model?.backgroundImage?.let { imageUrl ->
            GlideApp.with(itemView.image.context)
                .load(Uri.parse(imageUrl)).into(itemView.image)
        }
    }

    override fun getItemCount(): Int {
        return if (models != null) models!!.size else 0
    }

    // Snapshots the focus neighbours declared in the inflated layout before any bind overwrites
    // them, so inner cards can restore them.
    class SubscriptionItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val subscribeFocusLeft: Int =
            itemView.findViewById<AppCompatButton>(R.id.subscribe).nextFocusLeftId
        val subscribeFocusRight: Int =
            itemView.findViewById<AppCompatButton>(R.id.subscribe).nextFocusRightId
        val featuresFocusLeft: Int =
            itemView.findViewById<AppCompatButton>(R.id.features).nextFocusLeftId
        val featuresFocusRight: Int =
            itemView.findViewById<AppCompatButton>(R.id.features).nextFocusRightId
    }

    // fillAfter keeps the end scale after the animation finishes, so a focused button stays
    // enlarged until the scale-out animation runs.
    private fun animateView(view: View, animId: Int) {
        val animation = AnimationUtils.loadAnimation(view.context, animId)
        view.startAnimation(animation)
        animation.fillAfter = true
    }

    // The host implements this; the adapter keeps no selection state and forwards each event with
    // the bound model or position.
    interface SubscriptionListener {
        fun onFeatureBound(
            position: Int, textView: AppCompatTextView,
            model: NewSubscriptionUiModel?
        )

        fun onSubscribeClicked(model: NewSubscriptionUiModel?)
        fun onFeaturesClicked(model: NewSubscriptionUiModel?)
        fun onItemFocused(position: Int)
    }

    // notifyDataSetChanged rebinds every card, which also recomputes the first and last focus
    // edges for the new list size.
    fun setModels(models: List<NewSubscriptionUiModel>?) {
        this.models = models
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These are the feature indices passed to onFeatureBound for feature1, feature2 and
         * feature3.
         */
        private const val POSITION_ITEM_FEATURES_LIST_1 = 0
        private const val POSITION_ITEM_FEATURES_LIST_2 = 1
        private const val POSITION_ITEM_FEATURES_LIST_3 = 2
    }

}
