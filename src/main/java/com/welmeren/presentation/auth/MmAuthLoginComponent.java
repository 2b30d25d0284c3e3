/*
 * Component interface whose inject method fills the device-flow view model's dependencies.
 */
package com.welmeren.presentation.auth;

import com.welmeren.presentation.base.SSTVActivityComponent;

public interface MmAuthLoginComponent extends SSTVActivityComponent {
    void inject(MmAuthViewModel viewModel);
}
