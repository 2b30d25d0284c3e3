package com.welmeren.presentation.logout;

import com.welmeren.common.di.component.SSActivityComponent;

/** Injects the phone's logout screen's view model. */
public interface LogoutActivityComponent extends SSActivityComponent {

    void inject(LogoutViewModel viewModel);
}
