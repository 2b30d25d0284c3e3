/*
 * Adds an injection point to the activity component that fills a StartUpViewModel's dependencies.
 */
package com.welmeren.presentation.startup;

import com.welmeren.presentation.base.SSTVActivityComponent;

public interface StartupActivityComponent extends SSTVActivityComponent {

    void inject(StartUpViewModel startUpViewModel);
}
