package com.welmeren.common.auth;

import java.util.List;

/**
 * What one run of the auth flow is for: the entitlements that would satisfy it, the step it opens
 * at, where it was asked from (referrer and product), the plan asked for, and the plans the content
 * may be bought with.
 */
public class AuthFlowSettings {

    private final List<String> entitlementNames;
    private final NewAuthViewModel.AuthStep initialStep;
    private final String referrer;
    private final String productId;
    private final String productName;
    private final String planId;
    private final boolean fromDeepLink;
    private final List<String> planFilter;

    public AuthFlowSettings(List<String> entitlementNames, NewAuthViewModel.AuthStep initialStep, String referrer,
                            String productId, String productName, String planId, boolean fromDeepLink,
                            List<String> planFilter) {
        this.entitlementNames = entitlementNames;
        this.initialStep = initialStep;
        this.referrer = referrer;
        this.productId = productId;
        this.productName = productName;
        this.planId = planId;
        this.fromDeepLink = fromDeepLink;
        this.planFilter = planFilter;
    }

    public List<String> getEntitlementNames() {
        return entitlementNames;
    }

    public NewAuthViewModel.AuthStep getInitialStep() {
        return initialStep;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getProductId() {
        return productId;
    }

    /** No promo code reaches the flow from these settings. */
    public String getPromoCode() {
        return null;
    }

    public String getPlanId() {
        return planId;
    }

    public List<String> getPlanFilter() {
        return planFilter;
    }
}
