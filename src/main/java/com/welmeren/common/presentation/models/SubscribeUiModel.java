package com.welmeren.common.presentation.models;

import java.util.List;

/** The products the subscribe screen offers. */
public class SubscribeUiModel {

    private final List<InAppProductUiModel> products;

    public SubscribeUiModel(List<InAppProductUiModel> products) {
        this.products = products;
    }

    public List<InAppProductUiModel> getProducts() {
        return products;
    }
}
