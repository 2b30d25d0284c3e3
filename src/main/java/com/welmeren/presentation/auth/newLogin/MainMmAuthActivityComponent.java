/*
 * Adds injection targets for the activity and MainMmAuthViewModel to those SSTVActivityComponent
 * declares.
 */
package com.welmeren.presentation.auth.newLogin;

import com.welmeren.presentation.base.SSTVActivityComponent;

public interface MainMmAuthActivityComponent extends SSTVActivityComponent {
    void injectMainMmAuthActivity(MainMmAuthActivity mainMmAuthActivity);
    void injectMainMmAuthViewModel(MainMmAuthViewModel mainMmAuthViewModel);
}
