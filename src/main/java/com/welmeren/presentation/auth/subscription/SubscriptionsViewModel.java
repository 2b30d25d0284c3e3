/*
 * Extends the shared subscriptions view model with the two products the fragment shows, so that
 * action ids 0 and 1 can be mapped back to products. Both stay null until setSelectedProducts
 * runs.
 */
package com.welmeren.presentation.auth.subscription;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.InAppProductUiModel;
import com.welmeren.common.presentation.subscribe.BaseSubscriptionsViewModel;
import com.welmeren.presentation.auth.AuthGSComponent;

public class SubscriptionsViewModel extends BaseSubscriptionsViewModel {

    private InAppProductUiModel firstProduct;
    private InAppProductUiModel secondProduct;

    @Override
    public void injectDependencies(SSActivityComponent activityComponent) {
        ((AuthGSComponent)activityComponent).inject(this);
    }

    public void setSelectedProducts(InAppProductUiModel product1, InAppProductUiModel product2) {
        this.firstProduct = product1;
        this.secondProduct = product2;
    }

    public InAppProductUiModel getFirstProduct() {
        return firstProduct;
    }

    public InAppProductUiModel getSecondProduct() {
        return secondProduct;
    }
}
