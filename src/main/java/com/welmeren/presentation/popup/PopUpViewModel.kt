/*
 * Popup view model that only hands itself to its activity component for injection.
 */
package com.welmeren.presentation.popup

import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.presentation.base.BaseViewModel

class PopUpViewModel : BaseViewModel() {

    /**
     * The cast throws unless the component implements PopUpDialogComponent.
     */
    override fun inject(component: SSActivityComponent) {
        (component as PopUpDialogComponent).injectPopUpViewModel(this)
    }
}
