package com.welmeren.common.auth;

import com.welmeren.common.di.component.SSActivityComponent;

/** Injects the phone auth dialog's view model. */
public interface AuthDialogComponent extends SSActivityComponent {
    void inject(NewAuthViewModel viewModel);
}
