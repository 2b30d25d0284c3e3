/*
 * WebView screen view model that only requests its own injection.
 */
package com.welmeren.presentation.webview

import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.presentation.base.BaseViewModel

class WebViewActivityViewModel : BaseViewModel() {
    /**
     * A null argument, or any type other than WebViewActivityComponent, makes the cast throw.
     */
    override fun injectDependencies(component: SSActivityComponent?) {
        (component as WebViewActivityComponent).injectWebViewActivityViewModel(this)
    }
}
