/*
 * Provides the show details view model; its only addition is choosing how its dependencies are
 * injected, based on which activity component it receives.
 */
package com.welmeren.presentation.details.show;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.show.BaseShowViewModel;
import com.welmeren.presentation.details.newShow.NewShowActivityTvComponent;

/**
 * The view model for the Show details
 */

public class ShowFragmentViewModel extends BaseShowViewModel {

    @Override
    public void inject(SSActivityComponent component) {
        // Any component that is not a ShowActivityComponent is cast to NewShowActivityTvComponent,
        // so any other component type throws ClassCastException.
        if(component instanceof ShowActivityComponent) {
            ((ShowActivityComponent) component).inject(this);
        } else {
            ((NewShowActivityTvComponent) component).injectViewModel(this);
        }
    }
}
