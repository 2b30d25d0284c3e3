package com.welmeren.presentation.base;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.live.EpgLiveViewModel;

/** The component of a phone screen's host activity, which its pages' view models take theirs from. */
public interface SSMobileActivityComponent extends SSActivityComponent {

    void inject(EpgLiveViewModel viewModel);
}
