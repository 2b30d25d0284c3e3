/*
 * Builds and refreshes the Leanback rows of a browse screen from section models, and drives an
 * auto-advancing carousel in the first row. buildRows either rebuilds every ListRow or updates the
 * existing adapters in place, then restarts the timer whose ticks move the carousel selection.
 * selectedIndex is shared by the timer, the key listeners on the first two row view holders and
 * the selection helpers, so manual D-pad moves and automatic advances continue from the same
 * position. The timer runs only in carousel mode and is stopped on pause, on destroy, or by D-pad
 * down in the carousel.
 */
package com.welmeren.presentation.base

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.presentation.cards.models.Card
import com.welmeren.presentation.cards.presenters.CardPresenterInfo
import com.welmeren.presentation.sections.CardPresenterSelector
import com.welmeren.utils.TVUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Locale
import java.util.concurrent.TimeUnit

open class BaseRowsFragment : RowsSupportFragment() {
    /**
     * Position in the carousel row that the next selection task scrolls to; the left key never
     * takes it below zero.
     */
    private var selectedIndex: Int = 0
    private var firstRowHolder: RowPresenter.ViewHolder? = null
    private var secondRowHolder: RowPresenter.ViewHolder? = null
    /**
     * Set when any section is a carousel; it gates the timer and every selection change.
     */
    private var carouselMode = false
    /**
     * Scratch list used by tilesFor; cleared for every section so only a carousel section sees its
     * repeated tiles.
     */
    private val carouselTiles = ArrayList<TileItemUiModel>()
    private var sections: List<SectionUiModel>? = null
    private var cache: HashMap<Any, Any>? = null

    private var timerDisposable: Disposable? = null

    override fun onResume() {
        super.onResume()
        startAutoRefresh()
    }

    override fun onPause() {
        super.onPause()
        timerDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
        secondRowHolder = null
        firstRowHolder = null
    }

    private var listRows = ArrayList<ListRow>()

    /**
     * Returns the same listRows list that later calls mutate, or an empty list for null or empty
     * input without touching existing rows. The timer is disposed before startAutoRefresh because
     * that method only subscribes when no live subscription exists.
     */
    protected fun buildRows(
        sections: List<SectionUiModel>?, resourceProvider: ResourceProvider, radioTileHandler: CardPresenterInfo.RadioTileHandler
    ): List<ListRow> {
        if (sections != null && sections.isNotEmpty()) {
            if (rowsChanged(sections)) {
                populateRows(sections, resourceProvider, radioTileHandler)
            } else {
                updateRows(sections)
            }
            timerDisposable?.dispose()
            // Re-selects selectedIndex without advancing or smooth scrolling, so rebinding keeps
            // the carousel where it was.
            updateSelection(false)
            startAutoRefresh()
            return listRows as List<ListRow>
        } else {
            return emptyList()
        }
    }

    /**
     * Reports a change when the counts differ or any header after the first differs from its
     * section title. The first row is skipped because a carousel row has no header. Equal counts
     * and titles let updateRows reuse rows by index.
     */
    private fun rowsChanged(sections: List<SectionUiModel>): Boolean {
        if (listRows.size != sections.size) {
            return true
        }
        var i = 0
        for (listRow in listRows) {
            if (i != 0 && listRow.headerItem.name != sections[i].title) {
                return true
            }
            i++
        }
        return false
    }

    /**
     * Replaces listRows entirely, so callers must hand the returned list to the rows adapter
     * again.
     */
    private fun populateRows(
        sections: List<SectionUiModel>, resourceProvider: ResourceProvider, radioTileHandler: CardPresenterInfo.RadioTileHandler
    ) {
        listRows = ArrayList()
        carouselMode = false
        for (sectionUiModel in sections) {
            val tiles: List<TileItemUiModel> = sectionUiModel.tiles
            for (tileItemUiModel in tiles) {
                // Stamps each tile with the title of its section.
                tileItemUiModel.cardSectionTitle = sectionUiModel.title
            }
            val header: HeaderItem?
            if (sectionUiModel.displayType != DisplayType.CAROUSEL) {
                header = HeaderItem(sectionUiModel.title)
                carouselTiles.clear()
            } else {
                // Example: a carousel section with 5 tiles yields 5000 entries, so the
                // auto-advance can run for a long time before reaching the end.
                carouselMode = true
                carouselTiles.clear()
                // Repeat the carousel tiles so the row keeps scrolling while auto-advancing
                for (i in 0..999) {
                    carouselTiles.addAll(sectionUiModel.tiles)
                }
                header = null
            }
            val rowAdapter = ArrayObjectAdapter(
                CardPresenterSelector(
                    activity as Context?, resourceProvider, radioTileHandler
                )
            )
            rowAdapter.addAll(0, tilesFor(sectionUiModel))
            listRows.add(ListRow(header, rowAdapter))
        }
    }

    /**
     * Updates each row's adapter in place, pairing section i with row i, which relies on
     * rowsChanged having confirmed equal counts. Items are replaced only when the size differs,
     * the list is empty or any card differs; equal lists leave the adapter untouched, so focus and
     * scroll position are kept.
     */
    private fun updateRows(sections: List<SectionUiModel>) {
        var i = 0
        this.sections = sections
        val it = sections?.iterator() ?: null
        while (it != null && it.hasNext()) {
            val next = it.next()
            i += 1
            val sectionUiModel = next
            val tiles: List<com.welmeren.common.presentation.models.TileItemUiModel> = sectionUiModel.tiles
            for (tileItemUiModel in tiles) {
                tileItemUiModel.cardSectionTitle = sectionUiModel.title
            }
            if (sectionUiModel.displayType != com.welmeren.common.data.models.DisplayType.CAROUSEL) {
                carouselTiles.clear()
            } else {
                carouselMode = true
                carouselTiles.clear()
                for (i2 in 0..999) {
                    carouselTiles.addAll(sectionUiModel.tiles)
                }
            }
            val list = tilesFor(sectionUiModel)
            val adapter = listRows[i - 1].adapter as ArrayObjectAdapter
            if (list != null && list.isNotEmpty() && list.size == adapter.size()) {
                if (!tilesMatch(list, adapter)) {
                    // No diff callback is passed, so the adapter's whole item set is replaced.
                    adapter.setItems(list, null)
                }
            } else {
                adapter.setItems(list, null)
            }
        }
    }

    /**
     * Compares by position and assumes the adapter holds at least list.size items, which the
     * caller checks first.
     */
    private fun tilesMatch(list: List<Card>, adapter: ArrayObjectAdapter): Boolean {
        var i = 0
        for (card in list) {
            var card2: Card = adapter.get(i) as Card
            if (!card2.isSameContent(card) || !card2.isSameItem(card)) {
                return false
            }
            i++
        }
        return true
    }

    /**
     * Resume-play and competition sections use their own tile lists; other sections use the
     * repeated carousel tiles when present, else the section's own tiles.
     */
    private fun tilesFor(sectionUiModel: SectionUiModel): List<Card> {
        return if (sectionUiModel.displayType == com.welmeren.common.data.models.DisplayType.RESUME_PLAY) {
            TVUtils.toDisplayCardsWithShowMore(
                sectionUiModel.resumeTiles, sectionUiModel.displayType, sectionUiModel.showMoreLink
            )
        } else if (sectionUiModel.displayType == com.welmeren.common.data.models.DisplayType.COMPETITIONS) {
            TVUtils.toDisplayCardsWithShowMore(
                sectionUiModel.competitionTiles, sectionUiModel.displayType, sectionUiModel.showMoreLink
            )
        } else {
            TVUtils.toDisplayCardsWithShowMore(
                (if (this.carouselTiles.isEmpty()) sectionUiModel.tiles else carouselTiles) as List<TileItemUiModel>,
                sectionUiModel.displayType,
                sectionUiModel.showMoreLink
            )
        }
    }

    /**
     * Creates a subscription only when none is live and carousel mode is on, so repeated calls
     * from onResume and key handling don't stack timers. The first tick fires at once, then one
     * every 8 seconds, and each advances the carousel by one on the main thread.
     */
    private fun startAutoRefresh() {

        if ((timerDisposable == null || timerDisposable?.isDisposed() == true) && carouselMode) {
            timerDisposable =
                Observable.interval(0, 8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        onTick(t)
                    }

                    fun onTick(tick: Long?) {
                        updateSelection(true)
                    }
                })
        }
    }

    private fun updateSelection(autoRefresh: Boolean) {
        // Acts only while the carousel row (0) or no row (-1) is selected, so a user browsing
        // lower rows isn't pulled back up.
        if ((mainFragmentRowsAdapter.selectedPosition == 0 || mainFragmentRowsAdapter.selectedPosition == -1) && carouselMode) {
            ensureViewHolders()
            if (autoRefresh) {
                selectedIndex++
            }
            val selectedTask = ListRowPresenter.SelectItemViewHolderTask(selectedIndex)
            selectedTask.isSmoothScroll = autoRefresh
            // Example: with selectedIndex at 3, a tick makes it 4 and row 0 smooth-scrolls to item
            // 4.
            setSelectedPosition(0, true, selectedTask)
        }
    }

    /**
     * Jumps without animation to the remembered carousel position, whichever row is selected.
     */
    private fun resetSelection() {
        if (carouselMode) {
            val selectedTask = ListRowPresenter.SelectItemViewHolderTask(selectedIndex)
            selectedTask.isSmoothScroll = false
            setSelectedPosition(0, true, selectedTask)
        }
    }

    /**
     * Attaches key listeners once per view holder; the holders are nulled in onDestroyView and
     * onDestroy so new views get fresh listeners. A holder that is still null because its row
     * isn't laid out yet is retried on the next call.
     */
    private fun ensureViewHolders() {
        if (firstRowHolder == null) {
            firstRowHolder = getRowViewHolder(0)
            if (firstRowHolder != null) {
                firstRowHolder?.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                        if (mainFragmentRowsAdapter.selectedPosition == 0) {
                            // D-pad right
                            if (keyCode == 22) {
                                if (event.action == KeyEvent.ACTION_DOWN) {
                                    selectedIndex++
                                }
                            }
                            // D-pad left
                            if (keyCode == 21) {
                                if (event.action == KeyEvent.ACTION_DOWN) {
                                    if (selectedIndex > 0) {
                                        selectedIndex--
                                    }
                                }
                            }
                            // D-pad down stops the auto-advance
                            if (keyCode == 20) {
                                if (event.action == KeyEvent.ACTION_DOWN) {
                                    getTimerDisposable()?.dispose()
                                }
                            }
                        }
                        // Returning false leaves the event to Leanback, so the row still moves
                        // focus; the listener only mirrors that move in selectedIndex.
                        return false
                    }
                })
            }
        }


        if (secondRowHolder == null) {
            secondRowHolder = getRowViewHolder(1)
            if (secondRowHolder != null) {
                secondRowHolder?.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                        if (mainFragmentRowsAdapter.selectedPosition == 1) {
                            // D-pad up returns to the carousel and resumes the auto-advance
                            if (keyCode == 19) {
                                if (event.action == KeyEvent.ACTION_DOWN) {
                                    resetSelection()
                                    startAutoRefresh()
                                }
                            }
                        }
                        return false
                    }
                })
            }
        }
    }

    /**
     * Passes true whatever value is given, so rows are always shown expanded.
     */
    override fun setExpand(value: Boolean) {
        super.setExpand(true)
    }

    /**
     * Sets the configuration locale to the current default before super.onAttach, so resources
     * resolve in that locale.
     */
    override fun onAttach(context: Context) {
        var res = context.resources
        var conf = res.configuration
        conf.locale = Locale.getDefault()
        context.resources.updateConfiguration(conf, context.resources.displayMetrics)
        super.onAttach(context)
    }

    /**
     * Empties cache if it exists; open so subclasses can add their own clearing.
     */
    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
        secondRowHolder = null
        firstRowHolder = null
    }

    /**
     * Used by the first row's key listener to stop the timer.
     */
    fun getTimerDisposable(): Disposable? = timerDisposable

    companion object
}
