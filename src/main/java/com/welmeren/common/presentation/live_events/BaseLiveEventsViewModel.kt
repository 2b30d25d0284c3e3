/*
 * Drives a live-events screen. It polls the repository for the event list or for one event every
 * 30 seconds, combines each result with a one-second clock, and posts UI models with formatted
 * dates, access flags and a countdown to LiveData. loadLiveEvents runs the list path through
 * buildEventsObservable and getUpdatedLiveEventModels. loadEvent runs the single-event path
 * through subscribeToEventStatus, currentEventSubject and getUpdatedLiveEventModel. Both paths
 * share currentTimeSubject, the cached liveEventModels and scheduledIds; when an upcoming event's
 * countdown hits zero, a check runs after 5 seconds and, if the event is not yet live, a final
 * reload follows after 10 more.
 */
package com.welmeren.common.presentation.live_events

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.welmeren.common.R
import com.welmeren.common.data.mappers.SSMapper
import com.welmeren.common.data.repositories.LiveEventsRepository
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.common.presentation.models.LiveEventItemUiModel
import com.welmeren.common.presentation.models.LiveEventTileType
import com.welmeren.common.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * resourceProvider, featureFlagDataSource, accountDataSource, authRepository, isUserSignedOut, the
 * loading and error LiveData, disposables and addDisposable are used here without being declared,
 * so they are inherited through BaseViewModel.
 */
abstract class BaseLiveEventsViewModel : BaseViewModel() {
    /**
     * Must be assigned before loadLiveEvents or loadEvent runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveEventsRepository: LiveEventsRepository

    val liveEventsData = MutableLiveData<List<LiveEventItemUiModel>>()
    val selectedEvent = MutableLiveData<LiveEventItemUiModel>()
    val selectedIndex = MutableLiveData<Int>()

    /**
     * Holds the last list received from either list path. getUpdatedLiveEventModels reads it
     * instead of the list emitted into combineLatest, so each clock tick recomputes countdowns
     * from this cache.
     */
    private var liveEventModels: List<LiveEventItemUiModel>? = null
    /**
     * Ids whose countdown has reached zero. An id is added once and never removed here, so each
     * event gets at most one 5-second/10-second check sequence per view model; containsLiveEvent
     * also matches against these ids.
     */
    private val scheduledIds = ArrayList<String>()

    /**
     * Starts as an empty model with no state, which loadEvent skips until subscribeToEventStatus
     * pushes a real event.
     */
    private val currentEventSubject: BehaviorSubject<LiveEventItemUiModel> =
        BehaviorSubject.createDefault(LiveEventItemUiModel())
    /**
     * 0L means the ticker has not emitted yet; loadEvent uses that to keep the loading state for
     * upcoming events.
     */
    private val currentTimeSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    /**
     * Writes a zero-padded countdown from ms into model; a model without eventDate is left
     * unchanged. Example: an eventDate 90,061,000 ms later gives 1 day, then 3,661,000 left gives
     * 1 hour, then 61,000 gives 1 minute and 1 second, so every field reads "01". padStart never
     * truncates, so 100 days shows "100".
     */
    private fun updateCountdown(
        model: LiveEventItemUiModel,
        ms: Long,
        isDeeplinkedEvent: Boolean,
        subscribe: (
            delay: Long,
            id: String?,
            isDeeplinkedEvent: Boolean
        ) -> Disposable
    ) {
        val today = Date(ms)
        val eventDate = model.eventDate
        eventDate?.let {
            // Once the start time is reached or passed, the fields are pinned at zero and one
            // retry chain starts through subscribe, the callback the caller chose for the list or
            // single-event path.
            if (eventDate.time > today.time) {
                // Get msec from each, and subtract.
                var diff = eventDate.time - today.time

                val msInSeconds: Long = 1000
                val msInMinutes = (60 * msInSeconds).toLong()
                val msInHours = 60 * msInMinutes
                val msInDays = 24 * msInHours

                val days = diff / msInDays
                diff %= msInDays

                val hours = diff / msInHours
                diff %= msInHours

                val minutes = diff / msInMinutes
                diff %= msInMinutes

                val seconds = diff / msInSeconds

                model.days = days.toString().padStart(2, '0')
                model.hours = hours.toString().padStart(2, '0')
                model.minutes = minutes.toString().padStart(2, '0')
                model.seconds = seconds.toString().padStart(2, '0')
            } else {
                model.days = "00"
                model.hours = "00"
                model.minutes = "00"
                model.seconds = "00"
                model.isStarted = true
                // Without this check, every one-second tick after the start time would start
                // another 5-second timer.
                if (!scheduledIds.contains(model.id)) {
                    scheduledIds.add(model.id)
                    addDisposable(
                        scheduleRetry(
                            5,
                            id = model.id,
                            isDeeplinkedEvent = isDeeplinkedEvent,
                            onLiveEventsWithDelay = subscribe
                        )
                    )
                }
            }
        }
    }

    /**
     * Replaces the cache, formats dates and posts the list. If several models match eventId, the
     * last index wins; if none match, selectedIndex is not posted. A null list posts null.
     */
    private fun applyLiveEventList(events: List<LiveEventItemUiModel>?, eventId: String?) {
        var selectedEventIndex = -1
        liveEventModels = events
        liveEventModels?.forEachIndexed { index, liveEventItemUiModel ->
            formatEventDates(liveEventItemUiModel)
            if (liveEventItemUiModel.id == eventId) {
                selectedEventIndex = index
            }
        }

        liveEventsData.postValue(liveEventModels)

        if (selectedEventIndex > -1) {
            selectedIndex.postValue(selectedEventIndex)
        }
    }

    private fun formatEventDates(liveEventItemUiModel: LiveEventItemUiModel) {
        // Only EVENT tiles with a date get formatted dates. Others keep whatever formattedDate and
        // formattedTime they already had.
        if (liveEventItemUiModel.tileType == LiveEventTileType.EVENT &&
            liveEventItemUiModel.eventDate != null
        ) {
            // Uses the device's current time zone and default locale; the year is added only when
            // Utils.shouldShowYear returns true for the provider's language.
            val tz = Calendar.getInstance().timeZone

            val dateFormat = if (Utils.shouldShowYear(resourceProvider.getLanguage()))
                "MMM dd, yyyy"
            else
                "MMM dd"

            val dateTimeFormatter = SimpleDateFormat(
                dateFormat,
                Locale.getDefault()
            )
            dateTimeFormatter.timeZone = tz

            val formattedDate = dateTimeFormatter.format(
                liveEventItemUiModel.eventDate
            )

            // The same formatter is reused with a 24-hour pattern plus the zone's short name, so
            // the time zone set above applies to both strings.
            dateTimeFormatter.applyPattern("HH:mm zz")
            val formattedTime = dateTimeFormatter.format(
                liveEventItemUiModel.eventDate
            )

            liveEventItemUiModel.formattedDate = formattedDate
            liveEventItemUiModel.formattedTime = formattedTime
        }
    }

    /**
     * repeatWhen resubscribes getLiveEvents 30 seconds after each completion, which polls the
     * list; an error ends polling and reaches the error handler in loadLiveEvents.
     */
    private fun buildEventsObservable(): Observable<List<LiveEventItemUiModel>> {
        return liveEventsRepository
            .getLiveEvents()
            .repeatWhen { observable ->
                observable.delay(
                    30L,
                    TimeUnit.SECONDS
                )
            }
            .subscribeOn(Schedulers.io())
            .map {
                // Stores the list in liveEventModels and formats dates in place, passing the same
                // list object on.
                liveEventModels = it
                for (liveEventItemUiModel in it) {
                    formatEventDates(liveEventItemUiModel)
                }
                it
            }
    }

    /**
     * Fires once after delay seconds and hands the same delay to the callback, which reads 5 as
     * the first check and 10 as the final one.
     */
    private fun scheduleRetry(
        delay: Long,
        id: String?,
        isDeeplinkedEvent: Boolean,
        onLiveEventsWithDelay: (
            delay: Long,
            id: String?,
            isDeeplinkedEvent: Boolean
        ) -> Disposable
    ): Disposable {
        return Observable
            .timer(delay, TimeUnit.SECONDS)
            .subscribe {
                onLiveEventsWithDelay(delay, id, isDeeplinkedEvent)
            }
    }

    /**
     * Sets access and button flags on model itself. For upcoming events that qualify, it returns
     * the SSMapper.copy result carrying the countdown; otherwise it returns model.
     */
    private fun getUpdatedLiveEventModel(
        model: LiveEventItemUiModel,
        currentTime: Long,
        isDeeplinkedEvent: Boolean
    ): LiveEventItemUiModel {
        val areLiveEventsEnabled = featureFlagDataSource.isLiveEventsEnabled()
        val requiresEntitlement = areLiveEventsEnabled &&
                hasEntitlement(model.entitlementIds)
        val isPurchased = accountDataSource.isPurchased(model.entitlementIds)

        var watchChatReplayMessage: String? = null

        // An ended event with a non-empty subtitle is treated as live, and the subtitle is taken
        // as the chat replay text.
        var isLive = model.status?.state == "live"

        if (!isLive && model.status?.state == "ended") {
            // check if there's an on-demand chat replay message
            watchChatReplayMessage = model.subtitle
            isLive = !watchChatReplayMessage.isNullOrEmpty()
        }


        // Live is shown only when an unsubscribed user meets requiresEntitlement, or a subscribed
        // user has purchased the event.
        model.isLive = isLive &&
                ((!accountDataSource.isSubscribed() && requiresEntitlement) ||
                        (accountDataSource.isSubscribed() && isPurchased))

        model.isAccessible = isFeatureFlagEnabled() &&
                authRepository.hasAccess(
                    model.entitlementIds,
                    listOf()
                ) &&
                !isContentAvailable(model.entitlementIds) &&
                !accountDataSource.isPurchased(model.entitlementIds)

        // Registration is offered only to unsubscribed users for whom requiresEntitlement is
        // false, and then only if they are entitled and live_events_can_register is true. Since
        // requiresEntitlement repeats the entitlement check, this needs the live-events flag off.
        val canRegister = if (
            !accountDataSource.isSubscribed()
            && !requiresEntitlement
        )
            hasEntitlement(model.entitlementIds) && resourceProvider.getBoolean(R.bool.live_events_can_register)
        else false

        model.canRegister = canRegister

        model.showSignUp = isFeatureFlagEnabled() &&
                isUserSignedOut &&
                !isContentAvailable(model.entitlementIds) &&
                !accountDataSource.isPurchased(model.entitlementIds)

        model.showSignIn = !isFeatureFlagEnabled() &&
                isUserSignedOut &&
                !isContentAvailable(model.entitlementIds) &&
                !accountDataSource.isPurchased(model.entitlementIds)

        model.showPurchase = accountDataSource.isSubscribed() &&
                !accountDataSource.isPurchased(model.entitlementIds)

        model.showUnlock = !resourceProvider.getBoolean(R.bool.live_events_hide_unlock) &&
                !accountDataSource.isSubscribed() &&
                hasEntitlement(model.entitlementIds)

        // Show watch button for signed-in users that are unable to access the event
        model.showWatch = !isUserSignedOut &&
                !authRepository.hasAccess(
                    model.entitlementIds,
                    listOf()
                ) &&
                !isContentAvailable(model.entitlementIds) &&
                !accountDataSource.isPurchased(model.entitlementIds)


        // A countdown is computed for upcoming events that were deep-linked, are viewed by
        // subscribers, or are viewed by unsubscribed users meeting requiresEntitlement; other
        // upcoming events get no countdown update.
        if (
            model.status?.state == "upcoming" &&
            (
                    isDeeplinkedEvent ||
                            (
                                    (!accountDataSource.isSubscribed() && requiresEntitlement) ||
                                            accountDataSource.isSubscribed()
                                    )
                    )
        ) {
            val newModel = SSMapper.copy(model)

            // Passes onLiveEventWithDelay, so the retry chain refetches this single event rather
            // than the list.
            updateCountdown(newModel, currentTime, isDeeplinkedEvent, ::onLiveEventWithDelay)
            return newModel
        }

        return model
    }

    /**
     * A null list yields an empty result. Upcoming events get a countdown on a copy, with
     * deep-link false and the list retry callback; if the copy is null, that event is dropped.
     * Each kept model then has showPurchase and showUnlock recomputed.
     */
    private fun getUpdatedLiveEventModels(
        events: List<LiveEventItemUiModel>?,
        currentTime: Long
    ): List<LiveEventItemUiModel> {
        val newModels = ArrayList<LiveEventItemUiModel>()

        events?.forEach { model ->
            val newModel = if (model.status?.state == "upcoming") {
                val countModel = SSMapper.copy(model)

                if (countModel != null) {
                    updateCountdown(
                        countModel,
                        currentTime,
                        false,
                        ::onLiveEventsWithDelay
                    )
                    newModels.add(countModel)
                }
                countModel
            } else {
                newModels.add(model)
                model
            }
            newModel?.showPurchase = accountDataSource.isSubscribed() &&
                    !accountDataSource.isPurchased(model.entitlementIds)
            newModel?.showUnlock = !resourceProvider.getBoolean(R.bool.live_events_hide_unlock) &&
                    !accountDataSource.isSubscribed() &&
                    hasEntitlement(model.entitlementIds)

        }
        return newModels
    }

    private fun hasEntitlement(entitlement: List<String>?): Boolean {
        return Utils.isEntitled(entitlement)
    }

    /**
     * True when some event is live and its id contains a scheduled id as a substring, so id "12"
     * also matches "123".
     */
    private fun containsLiveEvent(events: List<LiveEventItemUiModel>) =
        events.any { newEvent -> scheduledIds.any { id -> newEvent.id.contains(id) && newEvent.status?.state == "live" } }

    /**
     * Single-event retry. The 5-second check reloads only if the event is now live and otherwise
     * schedules the 10-second check; the 10-second check reloads unconditionally; any other delay
     * does nothing.
     */
    private fun onLiveEventWithDelay(
        delay: Long,
        id: String?,
        isDeeplinkedEvent: Boolean
    ): Disposable {
        return liveEventsRepository.getLiveEvent(id ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { liveEventModel ->
                    if (delay == 5L) {
                        // Check state is live, if not retry in the alotted time
                        if (containsLiveEvent(arrayListOf(liveEventModel))) {
                            formatEventDates(liveEventModel)
                            // disposables is cleared first, then loadEvent resubscribes to the
                            // current event and its status polling with shouldLoadEventList false.
                            disposables.clear()

                            loadEvent(
                                id ?: "",
                                false,
                                isDeeplinkedEvent
                            )
                        } else {
                            addDisposable(
                                scheduleRetry(
                                    10,
                                    id,
                                    isDeeplinkedEvent,
                                    ::onLiveEventWithDelay
                                )
                            )
                        }
                    } else if (delay == 10L) {
                        formatEventDates(liveEventModel)
                        disposables.clear()
                        loadEvent(
                            id ?: "",
                            false,
                            isDeeplinkedEvent
                        )
                    }
                },
                {
                    it.printStackTrace()
                    // A failed fetch posts an empty list to liveEventsData.
                    liveEventsData.postValue(emptyList())
                }
            )
    }

    /**
     * List retry with the same 5/10 logic, but the fetched list goes through applyLiveEventList,
     * which also posts the index of id.
     */
    private fun onLiveEventsWithDelay(
        delay: Long,
        id: String?,
        isDeeplinkedEvent: Boolean
    ): Disposable {
        return liveEventsRepository
            .getLiveEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(
                { liveEventModels ->
                    if (delay == 5L) {
                        // Check state is live, if not retry in the alotted time
                        if (containsLiveEvent(liveEventModels)) {
                            applyLiveEventList(liveEventModels, id)
                        } else {
                            addDisposable(
                                scheduleRetry(
                                    10,
                                    id,
                                    isDeeplinkedEvent,
                                    ::onLiveEventsWithDelay
                                )
                            )
                        }
                    } else if (delay == 10L) {
                        applyLiveEventList(liveEventModels, id)
                    }
                },
                {
                    it.printStackTrace()
                    liveEventsData.postValue(emptyList())
                }
            )
    }

    /**
     * Emits the current time at once and then every second. Each call adds another interval
     * feeding the same subject, so repeated calls raise the tick rate.
     */
    private fun startTimeTicker() {
        addDisposable(
            Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { currentTimeSubject.onNext(Calendar.getInstance().timeInMillis) }
        )
    }

    /**
     * Polls the event 30 seconds after each completion and pushes it into currentEventSubject,
     * which drives loadEvent; an error posts to errorLiveData and ends the polling.
     */
    private fun subscribeToEventStatus(eventId: String) {
        addDisposable(
            liveEventsRepository
                .getLiveEvent(eventId)
                .repeatWhen { observable ->
                    observable.delay(
                        30L,
                        TimeUnit.SECONDS
                    )
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { liveEventModel ->
                        formatEventDates(liveEventModel)
                        currentEventSubject.onNext(liveEventModel)
                    },
                    {
                        it.printStackTrace()
                        errorLiveData.postValue(it)
                    }
                )
        )
    }

    /**
     * combineLatest emits nothing before the first list arrives, so loading stays on until then.
     * After that, each poll and each tick posts a recomputed list; until the ticker's first value
     * the time is 0L, so countdowns are measured from the epoch.
     */
    fun loadLiveEvents() {
        loadingStateLiveData.postValue(true)

        startTimeTicker()

        addDisposable(
            Observable.combineLatest(
                buildEventsObservable(),
                currentTimeSubject,
                { _, interval -> getUpdatedLiveEventModels(liveEventModels, interval) }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loadingStateLiveData.postValue(false)
                        liveEventsData.postValue(it)
                    },
                    {
                        it.printStackTrace()
                        loadingStateLiveData.postValue(false)
                        liveEventsData.postValue(emptyList())
                    }
                )
        )
    }

    /**
     * Subscribes before subscribeToEventStatus starts, so the first emission pairs the subject's
     * empty default model with the current time and is skipped by the state check.
     */
    fun loadEvent(id: String, shouldLoadEventList: Boolean, isDeeplinkedEvent: Boolean) {
        loadingStateLiveData.postValue(true)

        addDisposable(
            Observable.combineLatest(
                currentEventSubject,
                currentTimeSubject,
                { liveEventModel, currentTimeMillis ->
                    getUpdatedLiveEventModel(liveEventModel, currentTimeMillis, isDeeplinkedEvent)
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        if (
                            event.status?.state == "upcoming" &&
                            currentTimeSubject.value == 0L
                        ) {
                            // keep showing loading until calculations have been made
                            startTimeTicker()
                            // Returning keeps loading on; the ticker's first real time triggers a
                            // fresh emission.
                            return@subscribe
                        }

                        // An empty or missing state, as in the subject's default model, is never
                        // posted.
                        if (!TextUtils.isEmpty(event.status?.state)) {
                            loadingStateLiveData.postValue(false)
                            selectedEvent.postValue(event)
                        }
                    },
                    {
                        loadingStateLiveData.postValue(false)
                        errorLiveData.postValue(it)
                        it.printStackTrace()
                    }
                )
        )

        subscribeToEventStatus(id)

        // A true flag only starts another ticker; no event list is fetched here.
        if (shouldLoadEventList) {
            startTimeTicker()
        }
    }

    companion object
}
