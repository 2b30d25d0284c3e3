/*
 * Links the TV start-up view model to its component so that its dependencies are injected.
 */
package com.welmeren.presentation.startup;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.startup.BaseStartUpViewModel;

/** The TV start-up screen's view model. */
public class StartUpViewModel extends BaseStartUpViewModel {

    /**
     * This throws ClassCastException unless it is given a StartupActivityComponent.
     */
    @Override
    public void inject(SSActivityComponent component) {
        ((StartupActivityComponent) component).inject(this);
    }
}
