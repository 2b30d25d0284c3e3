package com.welmeren.common.presentation.models;

/** A store product offered in the auth flow. */
public class InAppProductUiModel {

    private final String productId;

    public InAppProductUiModel(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
