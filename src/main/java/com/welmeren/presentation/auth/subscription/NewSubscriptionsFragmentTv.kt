/*
 * A TV subscription picker that builds a row of period buttons from the plan groups in the view
 * model's account data and shows the plans of whichever button has focus in a RecyclerView. It
 * observes the view model's loading state, purchase requests and sign-in events, and turns them
 * into a progress overlay, an IAPManager purchase or an activity launch. onActivityCreated must
 * run first, because it sets the view model and adapter that every later callback reads. Plans are
 * filtered again on each onResume, and the first group is then shown. The features dialog shows
 * one plan in detail, and its button leads back into the same subscribe path.
 */
package com.welmeren.presentation.auth.subscription

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.AlertDialog
import android.graphics.Typeface.BOLD
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.billing.SubscriptionServiceListener
import com.eggheadgames.inapppayments.IAPManager
import com.welmeren.R
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.common.presentation.models.NewSubscriptionUiModel
import com.welmeren.common.presentation.models.NewSubscriptionsUiModel
import com.welmeren.common.utils.glide.GlideApp
import com.welmeren.presentation.auth.AuthGSActivity
import com.welmeren.presentation.auth.AuthGSComponent
import com.welmeren.presentation.auth.MmAuthLoginActivity

class NewSubscriptionsFragmentTv : Fragment(), SubscriptionsAdapter.SubscriptionListener {

    private lateinit var viewModel: SubscriptionsViewModel
    private lateinit var adapter: SubscriptionsAdapter

    /**
     * Holds the plans left after filtering; loadFilteredUiModel replaces it on creation and on
     * every resume.
     */
    private var uiModel: NewSubscriptionsUiModel? = null

    /**
     * Lazy because it reads viewModel, so the first access must come after onActivityCreated; it
     * supplies the price text size in the features dialog.
     */
    private val textSizeHeadline by lazy {
        viewModel.resourceProvider.getDimension(R.dimen.text_headline).toInt()
    }

    /**
     * Width in pixels of the default display; DisplayMetrics fields start at zero, so it stays 0
     * when the fragment has no activity.
     */
    private val screenWidth: Int by lazy {
        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        displaymetrics.widthPixels
    }

    companion object {
        @JvmStatic
        fun newInstance(): NewSubscriptionsFragmentTv {
            return NewSubscriptionsFragmentTv()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_tv_subscriptions_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model comes from the activity's AuthGSComponent and must be set before
        // loadFilteredUiModel and the adapter, since both read it.
        viewModel = SSViewModelUtils.getViewModel(
                SubscriptionsViewModel::class.java,
                DaggerUtils.getComponent(activity, AuthGSComponent::class.java), activity)
        uiModel = loadFilteredUiModel()
        adapter = SubscriptionsAdapter(this, viewModel.resourceProvider)
        view!!.findViewById<AppCompatTextView>(R.id.subscriptionTitle).text = viewModel.resourceProvider.getString(R.string.pick_your_pack)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewSubscriptions).adapter = adapter
        // Remembers the last period button that had focus, so focus that enters the container can
        // go back to it.
        var focusedView: View? = null
        uiModel?.planGroups?.forEach {
            // Builds one button per plan group, with the group key, capitalized, as its label.
            val btn: TextView = TextView(ContextThemeWrapper(context, R.style.PeriodSelectorButton))
            btn.text = it.key.capitalize()
            btn.isAllCaps = false
            btn.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // A focused button is not marked selected; when focus leaves, the button is
                    // marked selected only if no sibling took focus, so the chosen period stays
                    // marked while focus is in the plan list.
                    v.isSelected = false
                    focusedView = v
                    // Posted so the adapter swaps its list after the focus change has been
                    // handled.
                    v.post { adapter.setModels(it.value) }
                    // Focused button goes to full alpha and 1.1 scale, and every other button
                    // fades to 0.2 alpha at normal scale, each over 100 ms.
                    for (i in 0 until view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).childCount) {
                        val child = view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).getChildAt(i)
                        if (child.hasFocus()) {
                            val anim = ObjectAnimator.ofPropertyValuesHolder(child,
                                    PropertyValuesHolder.ofFloat("alpha", 1f),
                                    PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                                    PropertyValuesHolder.ofFloat("scaleY", 1.1f))
                            anim.duration = 100
                            anim.start()
                        }
                        else {
                            val anim = ObjectAnimator.ofPropertyValuesHolder(child,
                                    PropertyValuesHolder.ofFloat("alpha", .2f),
                                    PropertyValuesHolder.ofFloat("scaleX", 1f),
                                    PropertyValuesHolder.ofFloat("scaleY", 1f))
                            anim.duration = 100
                            anim.start()
                        }
                    }
                }
                else {
                    var hasChildFocus = false
                    for (i in 0 until view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).childCount) {
                        if (view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).getChildAt(i).hasFocus()) {
                            hasChildFocus = true
                            break
                        }
                    }
                    v.isSelected = !hasChildFocus
                }
            }
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.marginStart = resources.getDimension(R.dimen.spacing_medium_large).toInt()
            layoutParams.topMargin = resources.getDimension(R.dimen.spacing_large).toInt()
            view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).addView(btn, layoutParams)
        }

        // Sends focus that lands on the container itself to the remembered button, or to the first
        // child if none was focused yet; with no groups getChildAt(0) is null and nothing happens.
        view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (focusedView == null) {
                    view!!.findViewById<LinearLayout>(R.id.periodSelectorContainer).getChildAt(0)?.requestFocus()
                }
                else {
                    focusedView?.requestFocus()
                }
            }
        }
        view!!.findViewById<AppCompatTextView>(R.id.disclaimer).text = uiModel?.disclaimer

        setObservers()
    }

    /**
     * Returns the source model unchanged when free plans may be shown or when it is null;
     * otherwise it drops every plan whose price equals the localized free string. Example:
     * {"monthly": [free, paid], "yearly": [free]} becomes {"monthly": [paid]}, because a group
     * left empty is removed entirely.
     */
    private fun loadFilteredUiModel(): NewSubscriptionsUiModel? {
        var model = viewModel.accountDataSource.subscriptionPlans
        // Free plans are dropped unless the view model allows them
        if (!viewModel.shouldShowFreeSubscriptions() && model != null) {
            val availableProducts: MutableMap<String, List<NewSubscriptionUiModel>> = mutableMapOf()
            viewModel.accountDataSource.subscriptionPlans.planGroups.forEach { entry ->
                val availableProductsAsList: MutableList<NewSubscriptionUiModel> = mutableListOf()
                entry.value.forEach { product ->
                    if (product.price != viewModel.resourceProvider.getString(R.string.free)) {
                        availableProductsAsList.add(product)
                    }
                }
                if (availableProductsAsList.isNotEmpty()) {
                    availableProducts[entry.key] = availableProductsAsList
                }
            }
            // Wraps the filtered map in a new model with the same resource provider.
            model = NewSubscriptionsUiModel(availableProducts, viewModel.resourceProvider)
        }
        return model
    }

    private fun setObservers() {
        // While loading, the progress bar is shown and takes focus, so D-pad input goes to its key
        // listener.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it == true) {
                view!!.findViewById<ProgressBar>(R.id.progressBarSubscriptions).visibility = View.VISIBLE
                view!!.findViewById<ProgressBar>(R.id.progressBarSubscriptions).requestFocus()
            }
            else {
                view!!.findViewById<ProgressBar>(R.id.progressBarSubscriptions).visibility = View.GONE
            }
        })
        // While the bar is visible it consumes every key except BACK, so focus cannot move during
        // loading; once hidden it passes all keys on.
        view!!.findViewById<ProgressBar>(R.id.progressBarSubscriptions).setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK || view.visibility != View.VISIBLE) {
                false
            }
            else {
                true
            }
        }
        // Clears all IAPManager listeners before each purchase, then registers the view model's
        // listener if it has one, so only that listener receives the result; the purchase uses
        // request code 44.
        viewModel.productToPurchase.observe(viewLifecycleOwner, Observer<String> {
            IAPManager.removeListeners()
            if (viewModel.purchaseListener != null) {
                IAPManager.addListener(viewModel.purchaseListener as SubscriptionServiceListener)
            }
            IAPManager.buy(activity, it, 44)
        })

        // Opens the Auth0 login or sign-up flow when the view model asks for it.
        viewModel.customAuth0Type.observe(viewLifecycleOwner, Observer<BaseViewModel.CUSTOM_AUTH0_TYPE> {
            when (it) {
                BaseViewModel.CUSTOM_AUTH0_TYPE.LOGIN -> AuthGSActivity.startLoginAuth0(this)
                BaseViewModel.CUSTOM_AUTH0_TYPE.REGISTER -> AuthGSActivity.startSignUp(this)
            }
        })

        // Chooses between the device-flow login activity and the legacy AuthGSActivity login; both
        // register variants open the same registration screen.
        viewModel.mmAuthType.observe(viewLifecycleOwner, Observer<BaseViewModel.MM_AUTH_TYPE> {
            when (it) {
                BaseViewModel.MM_AUTH_TYPE.LOGIN_DEVICE_FLOW -> MmAuthLoginActivity.startForResult(this)
                BaseViewModel.MM_AUTH_TYPE.REGISTER_DEVICE_FLOW -> AuthGSActivity.startRegistration(this)
                BaseViewModel.MM_AUTH_TYPE.LOGIN_LEGACY -> AuthGSActivity.startLogin(this)
                BaseViewModel.MM_AUTH_TYPE.REGISTER_LEGACY -> AuthGSActivity.startRegistration(this)
            }
        })
    }

    /**
     * Reloads plans each time the fragment resumes, since plans or the free-plan rule may have
     * changed while it was in the background.
     */
    override fun onResume() {
        super.onResume()
        refreshSubscriptions()
    }

    /**
     * Shows the feature at the given index if the item has that many features, otherwise hides the
     * view with INVISIBLE, which keeps its space. Example: an item with two features gets slot 2
     * hidden; a null item counts as zero features.
     */
    override fun onFeatureBound(position: Int, tv: AppCompatTextView, item: NewSubscriptionUiModel?) {
        if ((item?.features?.size ?: 0) > position) {
            tv.visibility = View.VISIBLE
            tv.text = item?.features?.get(position)
        }
        else {
            tv.visibility = View.INVISIBLE
        }
    }

    /**
     * Keeps the focused plan card in view as D-pad focus moves through the list.
     */
    override fun onItemFocused(position: Int) {
        view!!.findViewById<RecyclerView>(R.id.recyclerViewSubscriptions).smoothScrollToPosition(position)
    }

    override fun onSubscribeClicked(item: NewSubscriptionUiModel?) {
        viewModel.subscribe(item, activity, true)
    }

    override fun onFeaturesClicked(item: NewSubscriptionUiModel?) {
        // The dialog is shown before its views are looked up, because findViewById on an
        // AlertDialog finds the custom layout only after show.
        val dialog = AlertDialog.Builder(activity, R.style.IapDetailsDialog)
                .setView(R.layout.subscription_features)
                .setOnDismissListener {
                    view!!.findViewById<AppCompatTextView>(R.id.subscriptionTitle).visibility = View.VISIBLE
                }
                .show()
        // The screen title is hidden while the dialog is open and shown again by the dismiss
        // listener.
        view!!.findViewById<AppCompatTextView>(R.id.subscriptionTitle).visibility = View.INVISIBLE
        (dialog.findViewById<View>(R.id.subscriptionName) as AppCompatTextView).text = item?.plan?.name
        val priceAndPeriod = SpannableString(item?.priceLabel)
        // Makes the first price-length characters of the label headline-sized and bold. Example:
        // price "$4.99" and label "$4.99/month" style only "$4.99".
        val priceLength = item?.price?.length ?: 0
        priceAndPeriod.setSpan(AbsoluteSizeSpan(textSizeHeadline), 0, priceLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        priceAndPeriod.setSpan(StyleSpan(BOLD), 0, priceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (dialog.findViewById<View>(R.id.priceAndPeriod) as AppCompatTextView).text = priceAndPeriod
        // The layout has three fixed feature slots, filled or hidden by the same logic the adapter
        // uses.
        onFeatureBound(0, dialog.findViewById<View>(R.id.feature1) as AppCompatTextView, item)
        onFeatureBound(1, dialog.findViewById<View>(R.id.feature2) as AppCompatTextView, item)
        onFeatureBound(2, dialog.findViewById<View>(R.id.feature3) as AppCompatTextView, item)
        (dialog.findViewById<View>(R.id.featureTitle) as AppCompatTextView).text = item?.featuresTitle
        (dialog.findViewById<View>(R.id.featureSubtitle) as AppCompatTextView).text = item?.featuresSubtitle
        val image = dialog.findViewById<View>(R.id.image) as ImageView
        GlideApp.with(this)
                .load(Uri.parse(item?.featuresImage))
                .into(image)
        val button = dialog.findViewById<View>(R.id.subscribe) as AppCompatButton
        button.text = item?.actionText
        // Dismisses the dialog before subscribing, so the title comes back while the purchase flow
        // starts.
        button.setOnClickListener {
            dialog.dismiss()
            onSubscribeClicked(item)
        }
    }

    /**
     * Shows the plans of the first group in map order; with no groups the adapter keeps what it
     * had.
     */
    private fun refreshSubscriptions() {
        uiModel = loadFilteredUiModel()
        if ((uiModel?.planGroups?.size ?: 0) > 0) {
            adapter.setModels(uiModel!!.planGroups.entries.first().value)
        }
    }
}
