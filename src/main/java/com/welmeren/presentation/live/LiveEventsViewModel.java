/*
 * Plugs the shared live-events view model into the TV activity component. The cast in inject means
 * the component it receives must be an SSTVActivityComponent.
 */
package com.welmeren.presentation.live;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel;
import com.welmeren.presentation.base.SSTVActivityComponent;

/** The view model of the TV live-events page. */
public class LiveEventsViewModel extends BaseLiveEventsViewModel {

    @Override
    public void inject(SSActivityComponent component) {
        ((SSTVActivityComponent) component).injectLiveEventsViewModel(this);
    }
}
