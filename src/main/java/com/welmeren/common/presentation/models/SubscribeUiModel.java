/*
 * Holds the list of store products the subscribe screens offer. fromPlans builds that list from a
 * NewSubscriptionsUiModel, turning each plan of every group into one InAppProductUiModel, taking
 * the groups in the map's iteration order.
 */
package com.welmeren.common.presentation.models;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The products the subscribe screens offer. */
public class SubscribeUiModel {

    private final List<InAppProductUiModel> products;

    public SubscribeUiModel(List<InAppProductUiModel> products) {
        this.products = products;
    }

    /** Each plan on offer as a store product: its name, price, description, features and free trial. */
    public static SubscribeUiModel fromPlans(NewSubscriptionsUiModel plans, ResourceProvider resources) {
        List<InAppProductUiModel> products = new ArrayList<>();
        // An empty plan map, such as the no-argument NewSubscriptionsUiModel gives, yields an
        // empty product list.
        for (List<NewSubscriptionUiModel> group : plans.getPlanGroups().values()) {
            for (NewSubscriptionUiModel model : group) {
                NewSubscriptionPlanUiModel plan = model.getPlan();
                Integer trial = plan.getTrial();
                // A trial of 7 becomes the free_trial_days string formatted with 7, while a null,
                // zero or negative trial gives "" rather than null. Null features become an empty
                // list.
                products.add(new InAppProductUiModel(plan.getExternalId(), plan.getName(), model.getPriceLabel(),
                        plan.getDescription(), model.getFeatures() == null ? Collections.emptyList() : model.getFeatures(),
                        trial != null && trial > 0 ? resources.getString(R.string.free_trial_days, trial) : ""));
            }
        }
        return new SubscribeUiModel(products);
    }

    public List<InAppProductUiModel> getProducts() {
        return products;
    }
}
