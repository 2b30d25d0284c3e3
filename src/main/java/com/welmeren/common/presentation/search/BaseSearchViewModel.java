package com.welmeren.common.presentation.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.interactor.GetSectionsInteractor;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Search as the user types: a query is asked of the API one second after the typing stops, and
 * answers with a section of results per kind; an empty query shows nothing.
 */
public abstract class BaseSearchViewModel extends BaseViewModel {

    private final MutableLiveData<List<SectionUiModel>> searchResults = new MutableLiveData<>();
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    private final PublishSubject<String> queries = PublishSubject.create();
    /** The feature flags, as the search screens read them. */
    public FeatureFlagDataSource featureFlags;

    protected BaseSearchViewModel() {
        getDisposables().add(queries
                .debounce(1, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .switchMap(query -> query.trim().isEmpty()
                        ? Observable.just(Collections.<SectionUiModel>emptyList())
                        : sectionsRepository.search(query.trim())
                        .map(response -> GetSectionsInteractor.toSectionUiModels(response.getSections()))
                        .doOnError(error::postValue)
                        .onErrorReturnItem(Collections.emptyList())
                        .subscribeOn(Schedulers.io()))
                .subscribe(searchResults::postValue));
    }

    public void search(String query) {
        queries.onNext(query);
    }

    public LiveData<List<SectionUiModel>> getSearchResults() {
        return searchResults;
    }

    public LiveData<Throwable> getError() {
        return error;
    }
}
