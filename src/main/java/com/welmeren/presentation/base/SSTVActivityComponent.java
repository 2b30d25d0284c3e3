/*
 * Activity-level injection component for TV screens, extending SSActivityComponent with methods
 * that inject a card presenter and the live events and sections view models.
 */
package com.welmeren.presentation.base;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

public interface SSTVActivityComponent extends SSActivityComponent {

    void injectCardPresenter(BaseCardPresenter presenter);
    void injectLiveEventsViewModel(LiveEventsViewModel viewModel);
    void injectSectionsViewModel(SectionsViewModel viewModel);
}
