package com.welmeren.presentation.sections;

import androidx.lifecycle.LiveData;

import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel;
import com.welmeren.presentation.base.SSTVActivityComponent;

import java.util.List;

/** The view model of the TV pages that show a page's sections as rows or a grid. */
public class SectionsViewModel extends BaseSectionsViewModel {

    @Override
    public void inject(SSActivityComponent component) {
        ((SSTVActivityComponent) component).injectSectionsViewModel(this);
    }

    /** The sections loadSections loaded last. */
    public LiveData<List<SectionUiModel>> getSections() {
        return getSectionsLiveData();
    }

    public LiveData<ServiceMessages> getServiceMessages() {
        return getDistinctServiceMessages();
    }

    public LiveData<Boolean> getLoading() {
        return getLoadingLiveData();
    }
}
