/*
 * Section view model that the EPG fragment feeds epg/date keys. It injects through the TV activity
 * component, and each key goes directly to loadSections.
 */
package com.welmeren.presentation.epglive;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.sections.SectionsViewModel;

public class EpgProgrammesViewModel extends SectionsViewModel {

    @Override
    public void inject(SSActivityComponent component) {
        ((SSTVActivityComponent) component).injectSectionsViewModel(this);
    }

    @Override
    public void loadEndpoint(String url) {
        loadSections(url);
    }
}
