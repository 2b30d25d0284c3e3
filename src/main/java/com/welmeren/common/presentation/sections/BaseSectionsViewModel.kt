/*
 * Loads screen sections for a URL in three ways. The callback interactor fills sectionsLiveData
 * and drives the loading flag. A suspend fetch returns PaginatedSections for article cards. An Rx
 * stream merges subscriptions, sections, resume-play models and competitions into card lists. Each
 * way forwards the response's service messages to serviceMessagesLiveData, which is exposed with
 * repeats removed. The Rx sections stream can re-fetch every minute and resubscribes on a
 * five-minute interval after errors. Sections with the ids resume_play or competitions trigger
 * side fetches on those repositories. All lateinit collaborators must be set before the matching
 * method is called.
 */
package com.welmeren.common.presentation.sections

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.models.PaginatedSections
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.repositories.CompetitionsRepository
import com.welmeren.common.data.repositories.ResumePlayRepository
import com.welmeren.common.interactor.GetSectionsInteractor
import com.welmeren.common.interactor.GetShowInteractor
import com.welmeren.common.interactor.IsUserAllowedToWatchInteractor
import com.welmeren.common.interactor.ObserveUserIdInteractor
import com.welmeren.common.presentation.base.BaseContentViewModel
import com.welmeren.common.presentation.models.CardSectionUiModel
import com.welmeren.common.presentation.models.SectionUiModel
import io.reactivex.Observable
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
abstract class BaseSectionsViewModel : BaseContentViewModel() {

    lateinit var getSectionsInteractor: GetSectionsInteractor
    lateinit var getShowInteractor: GetShowInteractor
    lateinit var isUserAllowedToWatchInteractor: IsUserAllowedToWatchInteractor
    lateinit var resumePlayRepo: ResumePlayRepository
    lateinit var competitionsRepo: CompetitionsRepository
    lateinit var observeUserIdInteractor: ObserveUserIdInteractor

    val sectionsLiveData = MutableLiveData<List<SectionUiModel>>()

    private val sectionsResponse = MutableLiveData<SectionsResponse<Tile>>()
    protected var serviceMessagesLiveData = MutableLiveData<ServiceMessages>()
    private val genericLiveData = MutableLiveData<Any>()

    private val isSectionsLoadedLiveData = MediatorLiveData<Boolean>()

    /**
     * Each read of this getter builds a new distinctUntilChanged LiveData, so an observer should
     * keep one instance; consecutive equal messages are dropped.
     */
    val distinctServiceMessages: LiveData<ServiceMessages>
        get() = Transformations.distinctUntilChanged(serviceMessagesLiveData)

    open suspend fun getArticleCardSections(url: String?, limit: Int?): List<CardSectionUiModel> {
        val sections = getArticleSections(url, limit)
        return buildCardSections(sections)
    }

    fun loadSections(url: String) {
        // The value is set synchronously, so this must be called on the main thread; onSuccess or
        // cancelLoading clears the flag.
        loadingStateLiveData.value = true
        getSectionsInteractor.execute(url, Schedulers.io(),
                object : GetSectionsInteractor.Callback {
                    override fun onError(throwable: Throwable) {
                        postError(throwable)
                    }

                    override fun onSuccess(sections: List<SectionUiModel>) {
                        loadingStateLiveData.postValue(false)
                        sectionsLiveData.postValue(sections)
                    }

                    override fun onServiceMessage(serviceMessage: ServiceMessages) {
                        serviceMessagesLiveData.postValue(serviceMessage)
                    }
                })
    }

    /**
     * Cancels both interactors and clears the loading flag synchronously, which again requires the
     * main thread.
     */
    open fun cancelLoading() {
        getSectionsInteractor.cancel()
        getShowInteractor.cancel()
        loadingStateLiveData.value = false
    }

    protected suspend fun getArticleSections(url: String?, limit: Int?): PaginatedSections {
        val response = fetchSectionsResponse(url, limit)
        // Service messages are posted as a side effect before the paginated result is returned.
        serviceMessagesLiveData.postValue(response.response.serviceMessages)
        return PaginatedSections(response.serverInfo.paginationInfo, response.response.sections)
    }

    suspend fun fetchSectionsResponse(url: String?, limit: Int?): APIResponse<SectionsResponse<Tile>> =
            sectionsRepository.fetchSections(url, limit)

    open fun getSectionCards(path: String, repeatsFetching: Boolean, showMoreCard: Boolean): Observable<List<CardSectionUiModel>> {
        // combineLatest emits only after all four sources have emitted at least once, then
        // rebuilds every card on any later emission. For example, if competitions never emits, no
        // cards are produced at all.
        return Observable.combineLatest(
                accountDataSource.observeSubscriptions(),
                getSectionsWithExtras(path, repeatsFetching),
                resumePlayRepo.resumePlayModels,
                competitionsRepo.getCompetitions(),
                Function4 { subscriptions, sections, resumePlayModels, competitions ->
                    generateCards(subscriptions, sections, resumePlayModels, competitions, showMoreCard)
                }
        )
    }

    /**
     * Each sections emission runs the side fetches below again, so with autoRefresh they repeat on
     * every minute tick.
     */
    protected fun getSectionsWithExtras(path: String, autoRefresh: Boolean): Observable<List<Section<Tile>>> {
        return getSectionsFor(path, autoRefresh)
                .doOnNext { sectionsResponse ->
                    for (section in sectionsResponse.sections) {
                        if (section.id == "resume_play") {
                            // The resume-play fetch needs a non-empty user id and is passed an
                            // empty list; its result is ignored here and only errors are printed.
                            if (sharedPrefDataSource.userId.isNullOrEmpty().not()) {
                                disposables.add(resumePlayRepo.fetchResumePlay(sharedPrefDataSource.userId, ArrayList())
                                        .subscribe({ }, { err -> err.printStackTrace() }))
                            }
                        }
                        if (section.id == "competitions") {
                            if (section.url.isNullOrEmpty().not()) {
                                // The non-null assertion holds because the check above rejects
                                // null and empty URLs.
                                disposables.add(competitionsRepo.fetchCompetitions(section.url!!)
                                        .subscribe({ }, { err -> err.printStackTrace() }))
                            }
                        }
                    }
                }
                .map { sectionsResponse ->
                    serviceMessagesLiveData.postValue(sectionsResponse.serviceMessages)
                    return@map sectionsResponse.sections
                }
    }

    fun getSectionsFor(url: String, repeatSectionsFetching: Boolean): Observable<SectionsResponse<Tile>> {
        // The handler ignores the completion signals it receives. When repeating is enabled, a
        // one-minute interval resubscribes to getSections on each tick, counted from subscription
        // rather than from each completion. When repeating is disabled, never() prevents any
        // repeat, but it also keeps the stream from completing.
        return sectionsRepository.getSections(url)
                .repeatWhen { repeatObservable ->
                    Observable
                            .just(repeatSectionsFetching)
                            .switchMap {
                                if (it) {
                                    Observable.interval(1L, TimeUnit.MINUTES)
                                } else {
                                    Observable.never<Long>() //we don't need to repeat section fetching
                                }
                            }
                }
                .retryWhen {
                    // Each error is printed and switches to a new five-minute interval whose ticks
                    // resubscribe, so the first retry comes five minutes after the failure. A
                    // later error replaces the earlier interval.
                    it.switchMap { err -> // 5 minute
                        err.printStackTrace()
                        Observable.interval(5L, TimeUnit.MINUTES)
                    }
                }
    }
}
