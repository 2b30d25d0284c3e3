package com.welmeren.common.presentation.models;

/** A store product offered in the auth flow. */
public class InAppProductUiModel {

    private final String productId;
    private final String title;
    private final String subtitle;
    private final String description;

    public InAppProductUiModel(String productId) {
        this(productId, null, null, null);
    }

    public InAppProductUiModel(String productId, String title, String subtitle, String description) {
        this.productId = productId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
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
}
