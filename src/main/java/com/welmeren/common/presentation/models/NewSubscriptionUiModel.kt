/*
 * Pairs one purchase offer with one of its plans for display and adds the text shown for it.
 * buildList flattens the offers, so each plan becomes its own model that shares the offer's images
 * and features. Callers then run updatePrices with store prices keyed by the plan's externalId,
 * and setActionText once, after which priceLabel, price and actionText hold values. isSelected is
 * left for the screen to toggle.
 */
package com.welmeren.common.presentation.models

import com.welmeren.common.R
import com.welmeren.common.data.models.api.NewIap
import com.welmeren.common.utils.ResourceProvider
import java.io.Serializable

class NewSubscriptionUiModel(
    private val uuid: String? = "",
    private val name: String? = "",
    val shortName: String? = "",
    val backgroundImage: String? = "",
    val features: List<String>? = null,
    val featuresTitle: String? = "",
    val featuresSubtitle: String? = "",
    val featuresImage: String? = "",
    private val disclaimer: String? = "",
    val plan: NewSubscriptionPlanUiModel? = null
): Serializable {
    var priceLabel: String? = null
        private set
    var actionText: String? = null
        private set

    /**
     * The match ignores case, so "Subscription" counts; a null plan or type gives false.
     */
    val isSubscription: Boolean
        get() = "subscription".equals(plan?.type, true)

    var isSelected: Boolean = false
    var price: String = ""
        private set

    fun updatePrices(subscriptionPrices: Map<String?, String?>, resourceProvider: ResourceProvider) {
        // If a price is found, the label is "price per period" when showPeriodLabel is true and
        // the price alone otherwise. A key that is present with a null value leaves price empty.
        if (subscriptionPrices.containsKey(plan?.externalId)) {
            priceLabel =
                if (plan?.showPeriodLabel == true) resourceProvider.getFormattedString(
                    R.string.price_per_period,
                    subscriptionPrices[plan.externalId],
                    plan.period
                )
                else resourceProvider.getFormattedString(R.string.price_only, subscriptionPrices[plan?.externalId])
            price = subscriptionPrices[plan?.externalId] ?: ""
        } else {
            // Plans with no store price show as free, with the label being the free string, a
            // space, then the free suffix.
            price = resourceProvider.getString(R.string.free)
            priceLabel =
                price + " " + resourceProvider.getString(R.string.free_suffix)
        }
    }

    fun setActionText(subscribe: String, startFreeTrial: String) {
        // Only the first call sets the text, and later calls keep it. A trial of 7 picks
        // startFreeTrial, while a trial of 0, a negative trial or a null one picks subscribe.
        if (this.actionText != null) {
            return
        }

        var resolvedActionText: String = subscribe
        val trial: Int? = plan?.trial
        if (trial != null) {
            if (trial > 0) {
                resolvedActionText = startFreeTrial
            }
        }

        this.actionText = resolvedActionText
    }

    companion object {
        @JvmStatic
        fun buildList(newIaps: List<NewIap>?, resourceProvider: ResourceProvider): List<NewSubscriptionUiModel> {
            val newIapUiModels: MutableList<NewSubscriptionUiModel> = mutableListOf()
            // Null offer or plan lists add nothing. Two offers with two plans and one plan give
            // three models.
            newIaps?.forEach { newIap ->
                newIap.plans?.forEach {  newIapPlan->
                    newIapUiModels.add(
                        NewSubscriptionUiModel(
                            uuid = newIap.uuid,
                            name = newIap.name,
                            shortName = newIap.shortName,
                            backgroundImage = newIap.backgroundImage,
                            features = newIap.features,
                            featuresTitle = newIap.featuresTitle,
                            featuresSubtitle = newIap.featuresSubtitle,
                            featuresImage = newIap.featuresImage,
                            disclaimer = newIap.disclaimer,
                            plan = NewSubscriptionPlanUiModel.fromIapPlan(newIapPlan, resourceProvider)
                        )
                    )
                }
            }

            return newIapUiModels
        }
    }
}
