package com.welmeren.presentation.sections;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel;
import com.welmeren.presentation.base.SSTVActivityComponent;

/** The view model of the TV pages that show a page's sections as rows or a grid. */
public class SectionsViewModel extends BaseSectionsViewModel {

    @Override
    public void inject(SSActivityComponent component) {
        ((SSTVActivityComponent) component).injectSectionsViewModel(this);
    }
}
