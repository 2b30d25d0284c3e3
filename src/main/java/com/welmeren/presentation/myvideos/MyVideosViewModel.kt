/*
 * Supplies the My Videos screen's dependencies; inject casts the component to
 * MainActivityComponent, so any other component type throws ClassCastException.
 */
package com.welmeren.presentation.myvideos

import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.presentation.main.MainActivityComponent

class MyVideosViewModel : BaseViewModel() {

    override fun inject(component: SSActivityComponent) {
        (component as MainActivityComponent).inject(this)
    }

}
