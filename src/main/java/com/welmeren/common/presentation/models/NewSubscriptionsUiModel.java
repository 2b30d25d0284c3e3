package com.welmeren.common.presentation.models;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The plans on offer, by group (for example "monthly" and "yearly"), in the API's order. */
public class NewSubscriptionsUiModel {

    private final Map<String, List<NewSubscriptionUiModel>> planGroups;

    public NewSubscriptionsUiModel(Map<String, List<NewSubscriptionUiModel>> planGroups) {
        this.planGroups = planGroups;
    }

    public NewSubscriptionsUiModel() {
        this(Collections.emptyMap());
    }

    public Map<String, List<NewSubscriptionUiModel>> getPlanGroups() {
        return planGroups;
    }
}
