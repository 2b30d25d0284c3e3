package com.welmeren.presentation.details.show;

import com.welmeren.presentation.base.SSTVActivityComponent;

/** The show screen's component: the screen, its phone view model and the TV screen's. */
public interface ShowActivityComponent extends SSTVActivityComponent {
    void inject(ShowActivity activity);

    void inject(ShowViewModel viewModel);

    void inject(ShowFragmentViewModel viewModel);
}
