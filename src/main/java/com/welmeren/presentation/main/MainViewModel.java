/*
 * Holds the phone main screen's state. The toolbar visibility and title are LiveData set with
 * setValue, so their setters must run on the main thread. The service message is exposed only as
 * read-only LiveData. The selected and previous tab ids are plain ints that last as long as the
 * view model.
 */
package com.welmeren.presentation.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;

/**
 * The phone's main screen: which tab is selected and which was before it, the toolbar's state, the
 * service message to show.
 */
public class MainViewModel extends BaseViewModel {

    private final MutableLiveData<Integer> toolbarVisibility = new MutableLiveData<>();
    private final MutableLiveData<String> toolbarTitle = new MutableLiveData<>();
    private final MutableLiveData<String> serviceMessageLiveData = new MutableLiveData<>();
    /**
     * Both ids are 0 until set. Setting the selected id does not move the old one into
     * previousItemId, so callers must set both.
     */
    private int selectedItemId;
    private int previousItemId;

    @Override
    public void inject(SSActivityComponent component) {
        ((MainActivityComponent) component).inject(this);
    }

    public void setToolbarVisibility(int visibility) {
        toolbarVisibility.setValue(visibility);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setValue(title);
    }

    /**
     * Exposed as LiveData, so only this class can set the service message's value.
     */
    public LiveData<String> getServiceMessageLiveData() {
        return serviceMessageLiveData;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public int getPreviousItemId() {
        return previousItemId;
    }

    public void setPreviousItemId(int previousItemId) {
        this.previousItemId = previousItemId;
    }
}
