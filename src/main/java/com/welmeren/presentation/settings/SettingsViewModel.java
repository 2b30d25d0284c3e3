/*
 * A BaseViewModel with no members of its own. Its inject casts the given component to
 * MainActivityComponent, so any other component type throws ClassCastException.
 */
package com.welmeren.presentation.settings;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.presentation.main.MainActivityComponent;

public class SettingsViewModel extends BaseViewModel {

    @Override
    public void inject(SSActivityComponent ssActivityComponent) {
        ((MainActivityComponent)ssActivityComponent).inject(this);
    }
}
