package com.welmeren.common.presentation.models;

/** The products the auth wizard offers, as its steps read them. */
public class ProductState {

    private final SubscribeUiModel data;

    public ProductState(SubscribeUiModel data) {
        this.data = data;
    }

    public SubscribeUiModel getData() {
        return data;
    }
}
