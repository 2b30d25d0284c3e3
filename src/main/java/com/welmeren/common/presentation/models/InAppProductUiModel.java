/*
 * Carries one store product's display data in final fields: its store id and, optionally, a title,
 * a price kept as the subtitle, a description, feature lines and a free-period label. The
 * one-argument constructor sets only the id.
 */
package com.welmeren.common.presentation.models;

import java.util.Collections;
import java.util.List;

/** A store product offered in the auth flow. */
public class InAppProductUiModel {

    private final String productId;
    private final String title;
    private final String subtitle;
    private final String description;
    private final List<String> features;
    private final String freePeriod;

    public InAppProductUiModel(String productId) {
        // An empty list rather than null keeps getFeatures non-null for products known only by id.
        this(productId, null, null, null, Collections.emptyList(), null);
    }

    /** The subtitle is the price; features and the free period describe the plan. */
    public InAppProductUiModel(String productId, String title, String subtitle, String description,
                               List<String> features, String freePeriod) {
        this.productId = productId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.features = features;
        this.freePeriod = freePeriod;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getFreePeriod() {
        return freePeriod;
    }

    /**
     * Returns the subtitle field, so it and getSubtitle always agree.
     */
    public String getPrice() {
        return subtitle;
    }
}
