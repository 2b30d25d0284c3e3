package com.welmeren.common.presentation.models;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The plans on offer, by group (for example "monthly" and "yearly"), in the API's order, and the terms shown under them. */
public class NewSubscriptionsUiModel {

    private final Map<String, List<NewSubscriptionUiModel>> planGroups;
    private final String disclaimer;

    public NewSubscriptionsUiModel(Map<String, List<NewSubscriptionUiModel>> planGroups, ResourceProvider resourceProvider) {
        this.planGroups = planGroups;
        this.disclaimer = resourceProvider.getString(R.string.subscription_disclaimer);
    }

    public NewSubscriptionsUiModel() {
        this.planGroups = Collections.emptyMap();
        this.disclaimer = null;
    }

    public Map<String, List<NewSubscriptionUiModel>> getPlanGroups() {
        return planGroups;
    }

    public String getDisclaimer() {
        return disclaimer;
    }
}
