/*
 * Runs two independent loads on the io scheduler: the sections of one url into sectionsLiveData,
 * and the card sections of another into cardSectionsLiveData. Each load keeps its own Disposable,
 * so a new call, cancelLoading or onCleared can stop it. Errors from either load go to postError.
 */
package com.welmeren.presentation.live

import androidx.lifecycle.MutableLiveData
import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.interactor.GetSectionsInteractor
import com.welmeren.common.presentation.models.CardSectionUiModel
import com.welmeren.common.presentation.sections.BaseSectionsViewModel
import com.welmeren.presentation.base.SSMobileActivityComponent
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The phone's live page: the channels with the programme on air first (refreshed each minute while
 * asked), and a day's programmes of the channels as cards.
 */
class EpgLiveViewModel : BaseSectionsViewModel() {

    val cardSectionsLiveData = MutableLiveData<List<CardSectionUiModel>>()
    /**
     * The current subscription for each load, disposed before a new one replaces it.
     */
    private var sectionsLoad: Disposable? = null
    private var epgLoad: Disposable? = null

    override fun inject(component: SSActivityComponent) {
        (component as SSMobileActivityComponent).inject(this)
    }

    fun loadSections(url: String, autoRefresh: Boolean) {
        // Disposing the earlier load first means only the latest url can post its sections.
        sectionsLoad?.dispose()
        // The subscriber runs on an io thread, which is why both results are posted with postValue
        // rather than set.
        sectionsLoad = getSectionsFor(url, autoRefresh)
            .subscribeOn(Schedulers.io())
            .subscribe({ response -> sectionsLiveData.postValue(GetSectionsInteractor.toSectionUiModels(response.sections)) },
                { throwable -> postError(throwable) })
    }

    fun loadEpg(url: String) {
        epgLoad?.dispose()
        epgLoad = getSectionCards(url, false, false)
            .subscribeOn(Schedulers.io())
            .subscribe({ cards -> cardSectionsLiveData.postValue(cards) }, { throwable -> postError(throwable) })
    }

    override fun cancelLoading() {
        // Stops the base class's own loads as well as the two here.
        super.cancelLoading()
        sectionsLoad?.dispose()
        epgLoad?.dispose()
    }

    override fun onCleared() {
        // Clearing the view model stops both loads, so no result is posted after it is gone.
        cancelLoading()
        super.onCleared()
    }
}
