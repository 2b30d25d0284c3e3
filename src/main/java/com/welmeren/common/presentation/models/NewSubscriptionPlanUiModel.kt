/*
 * Turns one plan from the purchase data into a serializable display model. fromIapPlan copies
 * every field across unchanged except period, which it replaces with a localized label for yearly
 * plans. period stays a var, so it can still be changed after construction.
 */
package com.welmeren.common.presentation.models

import com.welmeren.common.R
import com.welmeren.common.data.models.api.NewIapPlan
import com.welmeren.common.utils.ResourceProvider
import java.io.Serializable

class NewSubscriptionPlanUiModel(
    val uuid: String?,
    val name: String?,
    private val shortName: String?,
    val description: String?,
    val externalId: String?,
    val disclaimer: String?,
    var period: String?,
    val showPeriodLabel: Boolean?,
    val trial: Int?,
    private val trialPeriod: String?,
    private val price: Int?,
    private val currencyCode: String?,
    private val currencySymbol: String?,
    val type: String?
) :  Serializable {
    /**
     * shortName, trialPeriod, price, currencyCode and currencySymbol are private, so outside this
     * class they are only set through the factory's input.
     */
    companion object {
        fun fromIapPlan(iap: NewIapPlan, resourceProvider: ResourceProvider): NewSubscriptionPlanUiModel {
            return NewSubscriptionPlanUiModel(
                uuid = iap.uuid,
                name = iap.name,
                shortName = iap.shortName,
                description = iap.description,
                externalId = iap.externalId,
                disclaimer = iap.disclaimer,
                period = if(iap.period.startsWith("yearly")) {
                    // The check is a case-sensitive prefix match: "yearly_pro" becomes the yearly
                    // string, while "Yearly" or "monthly" fall through unchanged.
                    resourceProvider.getString(R.string.yearly)
                } else {
                    iap.period
                },
                showPeriodLabel = iap.showPeriodLabel,
                trial = iap.trial,
                trialPeriod = iap.trialPeriod,
                price = iap.price,
                currencyCode = iap.currencyCode,
                currencySymbol = iap.currencySymbol,
                type = iap.type
            )
        }
    }
}
