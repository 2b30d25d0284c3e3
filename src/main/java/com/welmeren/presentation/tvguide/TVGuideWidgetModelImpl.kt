/*
 * Model behind a TV guide grid: it holds one guide day of channels and their event lists, tracks
 * the focused channel row and an edge time that decides which programme has focus, and turns key
 * codes into view calls. setStartTime sets the day window, which runs from epgStartHour to the
 * same hour next day, and clears the channel data; getEventsByChannel then refills channels and
 * eventsByChannelId for the focus logic to read. load starts a five-minute main-thread ticker that
 * nudges the scroll and reloads once the window has passed, and refresh ends it. While no view is
 * attached, every view call is skipped.
 */
package com.welmeren.presentation.tvguide

import android.annotation.SuppressLint
import android.view.KeyEvent

import com.welmeren.common.data.models.tvguide.Channel
import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.data.models.tvguide.isAfterOrEquals
import com.welmeren.common.data.models.tvguide.isBeforeOrEquals
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.repositories.AuthRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.Minutes

import timber.log.Timber

class TVGuideWidgetModelImpl(
    private val authRepository: AuthRepository,
    private val featureFlagDataSource: FeatureFlagDataSource
) : TVGuideWidgetModel {

    /**
     * Null after clearEvents until the next attachView; every use goes through ?. so view calls
     * become no-ops meanwhile.
     */
    private var view: TVGuideWidgetMVPView? = null
    /**
     * Row of the focused channel in channels; the UP/DOWN handlers keep it within
     * 0..channels.size-1, and setSelectedTime clamps it to the last row.
     */
    private var channelIndex = 0
    private var currentProgramme: Programme? = null
    private var previousProgramme: Programme? = null
    private var nextProgramme: Programme? = null
    /**
     * Set only by updateEventHighlights and never cleared; both canScroll checks read its start
     * and end, and a null value blocks scrolling.
     */
    private var selectedEvent: Event? = null
    /**
     * Must be set by setStartTime before anything reads it: canScrollForward, getEventsByChannel,
     * getTimelineElements and the ticker.
     */
    private lateinit var latestPossibleEnd: DateTime
    /**
     * One-shot flags set when a left/right press runs past the window edge and a tab change is
     * requested; the next setStartTime uses one of them to open the new day at its end or its
     * start.
     */
    private var resetToLatestEnd = false
    private var resetToEarliestStart = false

    /**
     * Set through setLoading; while false, updateEventHighlights unmarks every event.
     */
    private var highlightEvents = false

    private val scrollStepMinutes = 60
    private val maxScrollMinutes = 120
    private var epgStartHour = 0

    private val liveScrollMinutes = 10

    private var earliestPossibleStart: DateTime

    private val channels = ArrayList<Channel>()
    private val eventsByChannelId = HashMap<String, ArrayList<IEvent>>()

    private var currentEdgeTime: DateTime
    /**
     * Starts at the epoch so the first scroll never counts as a fast repeat.
     */
    private var lastScrollTime: DateTime
    /**
     * Starts true; load sets it false and refresh sets it true again.
     */
    private var refreshStopped: Boolean = true
    private var tickDisposable: Disposable? = null

    override fun attachView(widget: TVGuideWidgetMVPView?) {
        this.view = widget
    }

    override fun clearEvents() {
        view = null
    }

    /**
     * Until setStartTime runs, the edge is the construction time and the window start is the
     * epoch.
     */
    init {
        currentEdgeTime = DateTime.now()
        lastScrollTime = DateTime(0)
        earliestPossibleStart = DateTime(0)
    }

    @SuppressLint("CheckResult")
    override fun load() {
        refreshStopped = false
        tickDisposable?.dispose()
        // The first tick comes five minutes after subscribing; any earlier ticker is disposed
        // first, so repeated load calls keep just one subscription.
        tickDisposable = Observable
            .interval(5, 5, TimeUnit.MINUTES)
            .takeUntil(Predicate<Long> { refreshStopped })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                updateTimeIndicator()
                view?.updateTimeMarker(currentEdgeTime)
            })
    }

    override fun refresh() {
        // takeUntil with a predicate still emits the matching item, so the ticker runs
        // updateTimeIndicator once more on its next tick and then completes.
        refreshStopped = true
    }

    override fun setStartTime(time: DateTime) {
        channels.clear()
        eventsByChannelId.clear()
        val oldEarliest = earliestPossibleStart
        // Example: a time at 15:40 with epgStartHour 0 gives a window from 00:00 that day to 00:00
        // the next day.
        earliestPossibleStart = time.withTimeAtStartOfDay().withHourOfDay(epgStartHour)
        latestPossibleEnd =
            time.withTimeAtStartOfDay().plusDays(1).withHourOfDay(epgStartHour)

        if (resetToEarliestStart) {
            currentEdgeTime = earliestPossibleStart
            resetToEarliestStart = false
        } else if (resetToLatestEnd) {
            currentEdgeTime = latestPossibleEnd
            resetToLatestEnd = false
        } else if (currentEdgeTime.toLocalTime().isBefore(earliestPossibleStart.toLocalTime())) {
            currentEdgeTime = earliestPossibleStart.plusDays(1).withTime(currentEdgeTime.toLocalTime())
        } else {
            currentEdgeTime = earliestPossibleStart.withTime(currentEdgeTime.toLocalTime())
        }
        Timber.d("init to currentEdgeTime $currentEdgeTime and earliestPossibleStart $earliestPossibleStart \n"
                + " oldEarliest was $oldEarliest, latestPossibleEnd: $latestPossibleEnd")
    }

    /**
     * Returns true for each handled key so the caller consumes it, even when nothing moves (DOWN
     * on the last row); any other key returns false.
     */
    override fun isChannelVisible(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (channelIndex > 0) {
                    view?.scrollLeft()
                    --channelIndex
                    handleProgrammeFocusChange()
                    // Redraws the row that just lost focus so its highlight is cleared.
                    view?.notifyEventAdapterChanged(channelIndex + 1)

                } else {
                    view?.focusNowTab()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (channelIndex < channels.size - 1) {
                    view?.scrollRight()
                    ++channelIndex
                    handleProgrammeFocusChange()
                    view?.notifyEventAdapterChanged(channelIndex - 1)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (canScrollBackward()) {
                    view?.onScrollPosition(getBackwardScrollMinutes(currentEdgeTime, previousProgramme))
                } else {
                    // Tells the next setStartTime to open the previous day at its latest end
                    // rather than keep the current time of day.
                    resetToLatestEnd = true
                    view?.selectPreviousTab()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (canScrollForward()) {
                    view?.onScrollPosition(getForwardScrollMinutes(currentEdgeTime, nextProgramme))
                } else {
                    resetToEarliestStart = true
                    view?.selectNextTab()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                handleProgrammeClick(currentProgramme)
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                view?.selectNowTab()
                return true
            }
            89 -> {
                // media rewind
                view?.selectPreviousTab()
                return true
            }
            90 -> {
                // media fast forward
                view?.selectNextTab()
                return true
            }
            else -> {
                return false
            }
        }
    }

    private fun canScrollForward(): Boolean {
        // Forward is allowed only when the highlighted event ends inside the window and the edge
        // is more than 30 minutes before its end; with no selected event, RIGHT switches to the
        // next tab.
        return selectedEvent?.getEnd()?.isBeforeOrEquals(latestPossibleEnd) == true
                && currentEdgeTime.isBefore(latestPossibleEnd.minusMinutes(30))
    }

    private fun canScrollBackward(): Boolean {
        return selectedEvent?.getStart()?.isAfterOrEquals(earliestPossibleStart) == true
                && currentEdgeTime.isAfter(earliestPossibleStart)
    }

    /**
     * Blackout programmes are ignored. A live programme plays or opens its tile when the user is
     * entitled; an unentitled user gets the tile only when logged out or when guest access is on.
     * A finished programme opens its tile only if the tile has a subtitle, and otherwise shows an
     * error.
     */
    private fun handleProgrammeClick(programme: Programme?) {
        programme?.also {
            if (it.isBlackout) {
                // do nothing
            } else if (it.isLive) {
                if (authRepository.isEntitled(it.entitlements)) {
                    if (featureFlagDataSource.isTileEnabled()) {
                        view?.onTileClicked(it.tileItemUiModel)
                    } else {
                        // Guards the channels lookup, so a stale index plays nothing.
                        if (channelIndex > -1 && channelIndex < channels.size) {
                            view?.playChannel(channels[channelIndex], it)
                        }
                    }
                } else if (!authRepository.isLoggedIn() || featureFlagDataSource.isGuestAccessEnabled()) {
                    view?.onTileClicked(it.tileItemUiModel)
                }

            } else if (it.isFinished) {
                if (it.tileItemUiModel?.subtitle.isNullOrBlank()) {
                    view?.showPastEventError()
                } else {
                    view?.onTileClicked(it.tileItemUiModel)
                }
            } else {
                it.isRecordable
            }
        }

    }

    override fun setSelectedTime(edgeTime: DateTime) {
        currentEdgeTime = edgeTime

        Timber.d("edgetime changed to $edgeTime")
        // Keeps the row inside the list after the channels shrink.
        channelIndex = Math.min(channelIndex, channels.size - 1)
        view?.refreshRow(channelIndex)
        view?.updateTimeMarker(currentEdgeTime)
        handleProgrammeFocusChange()
    }

    /**
     * Runs on each tick. When the next programme is live, the grid scrolls by the minutes from the
     * edge to its start: with the edge at 20:00 and a start at 20:25, that is 25. When only the
     * current one is live and the edge is more than 90 minutes behind now, the grid moves 10
     * minutes forward.
     */
    private fun updateTimeIndicator() {
        if (nextProgramme?.isLive == true) {
            view?.let {
                val minutes = Minutes.minutesBetween(currentEdgeTime, nextProgramme?.startDateTime()).minutes
                it.onScrollPosition(minutes)
            }
        } else if (currentProgramme?.isLive == true) {
            if (currentEdgeTime.plusMinutes(90).isBeforeNow) {
                view?.onScrollPosition(liveScrollMinutes)
            }
        }
        view?.notifyAllEventAdapters()

        // Once the day window has ended, the edge jumps to now and the start goes back to the
        // epoch before the view reloads.
        if (latestPossibleEnd.isBeforeNow) {
            currentEdgeTime = DateTime.now()
            earliestPossibleStart = DateTime(0)
            view?.reload()
        }
    }

    /**
     * Picks the programme at the edge on the focused channel, fills current, previous and next
     * from its neighbours in the list, sends the details to the view and refreshes the highlights.
     */
    fun handleProgrammeFocusChange() {
        Timber.d("handleProgrammeFocusChange with edgetime $currentEdgeTime")

        if (channels.isEmpty()) {
            return
        }

        val channel = try {
            channels[channelIndex]
        } catch (ex: IndexOutOfBoundsException) {
            Timber.e(ex)
            view?.showError(ex)
            return
        }

        if (channel.programmes() == null || channel.programmes()!!.isEmpty()) {
            view?.showError(Exception("Unexpected error"))
            return
        }


        val list = channel.programmes()!!

        // minutesBetween truncates toward zero, so this is 0 only when the edge lies within a
        // minute of now minus 30. Example: an edge at now minus 30m20s gives 0, so the lookup uses
        // now plus one minute instead of the edge.
        val minutes = Minutes.minutesBetween(currentEdgeTime, DateTime.now().minusMinutes(30)).minutes

        var index = if (minutes != 0) {
            channel.getLiveProgrammeIndex(currentEdgeTime.plusMinutes(1))
        } else {
            channel.getLiveProgrammeIndex(DateTime.now().plusMinutes(1))
        }
        // A negative index is clamped to the first programme when the edge is before the list and
        // to the last when it is after; otherwise it stays negative and the focus fields keep
        // their old values.
        if (index < 0) {
            if (currentEdgeTime.isBefore(list[0].startDateTime())) {
                index = 0
            } else if (currentEdgeTime.isAfter(list[list.size - 1].endDateTime())) {
                index = list.size - 1
            }
        }

        if (index >= 0) {
            currentProgramme = list[index]
            nextProgramme = if (list.size > (index + 1)) list[index + 1] else null
            previousProgramme = if (index > 0) list[index - 1] else null

            // Logged-out users always get true. Inside the logged-in branch the !isLoggedIn() term
            // is false, so the account must both hold the entitlement and pass isEntitled.
            val result = if (authRepository.isLoggedIn()) {
                (authRepository.accountDataSource.hasEntitlement(currentProgramme!!.entitlements) || !authRepository.isLoggedIn())
                        && authRepository.isEntitled(currentProgramme!!.entitlements)
            } else {
                true
            }

            view?.showDetails(channel, currentProgramme, result)

            updateEventHighlights()
        }

        Timber.d("channel: ${channel.name()} currentprogramindex: $index \n" +
                "currentshow: ${currentProgramme?.title} ${currentProgramme?.startDateTime()} ${currentProgramme?.endDateTime()} \n" +
                "previousshow: ${previousProgramme?.title} ${previousProgramme?.startDateTime()} ${previousProgramme?.endDateTime()}\n" +
                "nextprogramme: ${nextProgramme?.title} ${nextProgramme?.startDateTime()} ${nextProgramme?.endDateTime()}")
    }

    /**
     * Runs over every channel, not only the focused one; only Event instances are touched. When
     * highlighting is on, the events whose programme equals currentProgramme are marked and the
     * last of them becomes selectedEvent.
     */
    private fun updateEventHighlights() {
        for (channelId in eventsByChannelId.keys) {
            val events = eventsByChannelId[channelId] ?: ArrayList()
            for (event in events) {
                if (event is Event) {
                    if (highlightEvents && event.getProgramme() == currentProgramme) {
                        selectedEvent = event
                        event.setMarked(true)
                    } else {
                        event.setMarked(false)
                    }
                }
            }
        }
        view?.notifyEventAdapterChanged(channelIndex)
    }

    /**
     * Within 200 ms of the last scroll (key repeat), it moves a half step of 30 if a next
     * programme exists, else 0. Otherwise it moves to the next start, so an edge at 20:10 with
     * next at 20:45 gives 35; a next at 23:00 gives 170, which is over 120 and becomes 60. Without
     * a next programme it moves 60.
     */
    private fun getForwardScrollMinutes(currentDate: DateTime, nextProgramme: Programme?): Int {
        var minutes: Int
        if (lastScrollTime.isAfter(DateTime.now().minusMillis(200))) {
            minutes = if (nextProgramme != null) {
                scrollStepMinutes / 2
            } else {
                0
            }
        } else if (nextProgramme != null) {
            minutes = Minutes.minutesBetween(currentDate, nextProgramme.startDateTime()).minutes
            if (minutes > maxScrollMinutes) {
                // do not scroll that far
                minutes = scrollStepMinutes
            }
            if (minutes < 0) {
                minutes = 0
            }

        } else {
            minutes = scrollStepMinutes
        }
        lastScrollTime = DateTime.now()
        Timber.d("scroll forward $minutes minutes")

        return minutes
    }

    /**
     * Mirrors the forward case with negative minutes. If the previous programme ended more than 5
     * minutes before the edge, it jumps to that end, else to its start. Edge 21:00 with previous
     * 20:00–20:50 gives −10; previous 18:30–20:58 gives −150, which is capped to −60.
     */
    private fun getBackwardScrollMinutes(currentDate: DateTime, previousProgramme: Programme?): Int {
        var minutes: Int
        if (lastScrollTime.isAfter(DateTime.now().minusMillis(200))) {
            // do not do massive jumps when fast repeat
            minutes = if (previousProgramme != null) {
                -scrollStepMinutes / 2
            } else {
                0
            }
        } else if (previousProgramme != null) {
            minutes = if (previousProgramme.endDateTime().plusMinutes(5).isBefore(currentDate)) {
                // at the moment between programmes
                Minutes.minutesBetween(previousProgramme.endDateTime(), currentDate).minutes * -1
            } else {
                Minutes.minutesBetween(previousProgramme.startDateTime(), currentDate).minutes * -1
            }
            if (minutes < -maxScrollMinutes) {
                // do not scroll that far
                minutes = -scrollStepMinutes
            }
            if (minutes > 0) {
                minutes = 0 // do not move time into the future
            }
        } else {
            minutes = -scrollStepMinutes
        }
        lastScrollTime = DateTime.now()
        Timber.d("scroll backward $minutes minutes")

        return minutes
    }

    /**
     * An empty category keeps all channels. A channel with no visible programmes gets the single
     * entry from addOffAirProgramme. Results are appended without clearing, so this relies on
     * setStartTime having emptied both collections. A duplicate channel id is added to channels
     * twice but overwrites its map entry.
     */
    override fun getEventsByChannel(channelList: List<Channel>, category: String): List<List<IEvent>> {
        val eventGenerator = EventGenerator(earliestPossibleStart, latestPossibleEnd)

        val eventsByChannels = ArrayList<List<IEvent>>()

        for (channel in channelList) {
            if (category.isNotEmpty() && channel.genre() != category) {
                continue
            }

            val visibleProgrammes = eventGenerator.collectVisibleProgrammes(channel)
            if (visibleProgrammes.isEmpty()) {
                visibleProgrammes.add(eventGenerator.addOffAirProgramme(channel))
            }
            val events = eventGenerator.buildEvents(visibleProgrammes)

            this.channels.add(channel)
            this.eventsByChannelId[channel.id] = events

            eventsByChannels.add(events)
        }
        return eventsByChannels
    }

    /**
     * Yields 30-minute marks from the start up to but not including the end; a 24-hour window
     * gives 48.
     */
    override fun getTimelineElements(): ArrayList<TimelineElement> {
        val elements = ArrayList<TimelineElement>()
        var currentTime = earliestPossibleStart
        while (currentTime.isBefore(latestPossibleEnd)) {
            elements.add(TimelineElement(currentTime))
            currentTime = currentTime.plusMinutes(30)
        }
        return elements
    }

    /**
     * Returns the internal list itself, so changes by the caller change the model.
     */
    override fun getChannels(): ArrayList<Channel> {
        return channels
    }

    override fun getStartTime(): DateTime {
        return earliestPossibleStart
    }

    override fun getEndTime(): DateTime {
        return latestPossibleEnd
    }

    override fun getSelectedTime(): DateTime {
        return currentEdgeTime
    }

    /**
     * The flag drives highlighting, and focus is recomputed at once so the marks match it.
     */
    override fun setLoading(loading: Boolean) {
        highlightEvents = loading
        handleProgrammeFocusChange()
    }
}
