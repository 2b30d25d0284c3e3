/*
 * Declares the injector contract the popup view model casts its component to.
 */
package com.welmeren.presentation.popup

import com.welmeren.presentation.base.SSMobileActivityComponent

interface PopUpDialogComponent: SSMobileActivityComponent {
    fun injectPopUpViewModel(viewModel: PopUpViewModel)
}
