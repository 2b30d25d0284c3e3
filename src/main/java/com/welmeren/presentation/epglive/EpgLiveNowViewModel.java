/*
 * Section view model that injects itself through the TV activity component and loads an endpoint
 * by passing the URL straight to loadSections.
 */
package com.welmeren.presentation.epglive;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.sections.SectionsViewModel;

public class EpgLiveNowViewModel extends SectionsViewModel {

    @Override
    public void inject(SSActivityComponent component) {
        ((SSTVActivityComponent) component).injectSectionsViewModel(this);
    }

    @Override
    public void loadEndpoint(String url) {
        loadSections(url);
    }

}
