/*
 * The calls the guide model makes on the widget it is attached to through attachView. They cover
 * moving between tabs and scrolling, playing a channel or showing a programme's details,
 * refreshing one row or event adapter by index or all of them, moving the time marker, and
 * reporting errors.
 */
package com.welmeren.presentation.tvguide

import com.welmeren.common.data.models.tvguide.Channel
import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.presentation.models.TileItemUiModel
import org.joda.time.DateTime

/** What the guide's model asks of the widget that shows it. */
interface TVGuideWidgetMVPView {
    fun reload()
    fun playChannel(channel: Channel?, programme: Programme?)
    fun onTileClicked(model: TileItemUiModel?)
    fun showPastEventError()
    fun selectPreviousTab()
    fun selectNextTab()
    fun showDetails(channel: Channel, programme: Programme?, isMarked: Boolean)
    fun scrollLeft()
    fun scrollRight()
    fun refreshRow(index: Int)
    fun focusNowTab()
    fun selectNowTab()
    fun notifyEventAdapterChanged(index: Int)
    fun notifyAllEventAdapters()
    fun updateTimeMarker(edgeTime: DateTime)
    fun onScrollPosition(scrollPosition: Int)
    fun showError(throwable: Throwable)
}
