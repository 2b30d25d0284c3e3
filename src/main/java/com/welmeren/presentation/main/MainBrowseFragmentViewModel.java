/*
 * Supplies the main browse screen with a live-show lookup and a liveReady signal. inject must run
 * first: it fills showRepository, then subscribes to account subscription updates and posts true
 * to liveReady on each emission. onCleared drops that subscription with the view model.
 */
package com.welmeren.presentation.main;

import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

public class MainBrowseFragmentViewModel extends BaseSectionsViewModel {
    @Inject
    ShowRepository showRepository;

    /**
     * Package-private so MainBrowseFragment can observe it; postValue lets emissions arrive from
     * any thread.
     */
    MutableLiveData<Boolean> liveReady = new MutableLiveData<>();

    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void inject(SSActivityComponent activityComponent) {
        ((MainActivityComponent) activityComponent).inject(this);
        disposables.add(getAccountDataSource().observeSubscriptions()
                .subscribe(this::onListLoaded));
    }

    private void onListLoaded(List list) throws Exception {
        this.liveReady.postValue(true);
    }

    Observable<ShowUiModel> fetchLiveShow(String showId) {
        // Each repository response becomes a ShowUiModel via ShowMapper.map with null and false.
        return showRepository.getShow(TileType.LIVE, showId).map(response -> ShowMapper.map(response, null, false));
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        disposables.clear();
    }
}
