/*
 * Dagger component for the TV show screen: injects the activity and the shared
 * ShowFragmentViewModel on top of SSTVActivityComponent.
 */
package com.welmeren.presentation.details.newShow;

import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.details.show.ShowFragmentViewModel;

public interface NewShowActivityTvComponent extends SSTVActivityComponent {
    void inject(NewShowActivityTv activity);

    void injectViewModel(ShowFragmentViewModel viewModel);
}
