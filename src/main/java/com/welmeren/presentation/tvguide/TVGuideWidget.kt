/*
 * Renders a day-tabbed TV guide grid for a D-pad driven screen and relays user actions to a
 * presenter and a widget model. The caller must run initialize() first, which inflates the layout,
 * attaches this view to the model and presenter and asks for seven days; each addDay() call adds
 * one tab, and reaching today's tab turns on tab-driven loading. Selecting a tab clears the
 * per-channel event adapters and calls loadEpg(), and the presenter answers with showChannels() or
 * showError(). Scrolling, the now marker and the "now" button all derive pixel offsets from
 * model.selectedTime multiplied by widthPerMinute.
 */
package com.welmeren.presentation.tvguide

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.welmeren.R
import com.welmeren.common.data.mappers.SSMapper
import com.welmeren.common.data.mappers.enums.AssetType
import com.welmeren.common.data.mappers.enums.LogoPosition
import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.data.models.tvguide.Channel
import com.welmeren.common.data.models.tvguide.Programme
import com.welmeren.common.data.models.tvguide.isToday
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.presentation.details.newShow.NewShowActivityTv
import com.welmeren.presentation.details.show.ShowActivity
import com.welmeren.presentation.error.ErrorType
import com.welmeren.presentation.error.SSErrorFragment
import com.welmeren.presentation.player.ExoPlayerActivityTV
import com.welmeren.presentation.tvguide.adapters.ChannelAdapter
import com.welmeren.presentation.tvguide.adapters.TvGuideEventAdapter
import com.welmeren.presentation.tvguide.adapters.TvGuideRowsAdapter
import com.welmeren.presentation.tvguide.adapters.TvGuideTimelineAdapter
import org.joda.time.DateTime
import org.joda.time.Minutes
import org.joda.time.Seconds
import timber.log.Timber

/**
 * Compound view that acts as the tab listener, scroll callback and presenter/model view for the
 * guide; colours come from the TVGuideWidget styleable, and defStyleAttr falls back to the guide
 * style attribute when not supplied.
 */
class TVGuideWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = com.realstories.android.R.attr.TVGuideStyle) :
  FrameLayout(context, attrs, defStyleAttr),
  TabLayout.OnTabSelectedListener, ScrollCallback,
  TVGuideFragmentContract.TVGuideFragmentView, TVGuideWidgetMVPView {

  /**
   * Colours live in the companion, so every instance shares them and the most recently constructed
   * widget's theme values win; adapters and other classes read them through the public getters and
   * accessor functions.
   */
  companion object {
    private var headerColor = 0
    private var dividerColor = 0
    private var backgroundColor = 0
    var nowMarkerColor = 0
      private set
    var programmeTitleColor = 0
      private set
    var tabTextColor = 0
      private set
    var liveColor = 0
      private set
    var pastColor = 0
      private set
    var futureColor = 0
      private set
    private var timelineColor = 0
    private var channelColor = 0
    private var markedBackground = 0
    private var defaultBackground = 0
    private var markedText = 0

    /**
     * Accessor functions expose the private marked and default colours and alias the live, past
     * and future colours under the names used by event rendering.
     */
    fun markedBackgroundColor() = markedBackground
    fun defaultBackgroundColor() = defaultBackground
    fun markedTextColor() = markedText
    fun airingNowTextColor() = liveColor
    fun endedTextColor() = pastColor
    fun defaultTextColor() = futureColor
  }

  /**
   * Height in pixels of one guide row; scrollLeft and scrollRight scroll the rows by exactly this
   * amount.
   */
  private val rowHeight: Int
  /**
   * Pixel width of one minute of airtime; every minute or second offset is multiplied by it to
   * become a horizontal scroll or margin.
   */
  private val widthPerMinute: Int
  private lateinit var tabLayout: TabLayout
  private var rowsAdapter: TvGuideRowsAdapter? = null
  /**
   * One adapter per channel row, in the order produced by model.getEventsByChannel; rowsAdapter
   * holds this same list, and notifyEventAdapterChanged indexes into it.
   */
  private val eventAdapters = ArrayList<TvGuideEventAdapter>()
  private lateinit var presenter: TVGuideFragmentContract.TVGuideFragmentPresenter
  private lateinit var model: TVGuideWidgetModel
  private var networkStateCallback: TvGuideFragmentTV.NetworkStateActivityCallback?
      = null
  private var showAll: Boolean = false
  private lateinit var category: String
  private var epgUrl: String = ""
  private var startActivityCallback: TvGuideFragmentTV.StartActivityCallback? = null
  /**
   * While true, onTabSelected ignores selection events, so the TabLayout's own selection of the
   * first added tab does not start a guide load; addDay clears it once today's tab exists.
   */
  private var initialTabPending = true
  private lateinit var resourcesProvider: ResourceProvider

  /**
   * Reads attributes against defStyleAttr with the dark guide theme as the default style; any
   * colour missing from both resolves to 0.
   */
  init {
    val a = context.obtainStyledAttributes(attrs, R.styleable.TVGuideWidget, defStyleAttr,
        com.realstories.android.R.style.Theme_Base_TVPlayer_TVGuide_Dark)
    // Arguments are positions in the TVGuideWidget styleable array, not resource ids, so each
    // index must keep matching the order of that declaration.
    headerColor = a.getColor(2, 0)
    dividerColor = a.getColor(13, 0)
    backgroundColor = a.getColor(0, 0)
    nowMarkerColor = a.getColor(5, 0)
    programmeTitleColor = a.getColor(10, 0)
    tabTextColor = a.getColor(1, 0)
    liveColor = a.getColor(8, 0)
    pastColor = a.getColor(9, 0)
    futureColor = a.getColor(6, 0)
    timelineColor = a.getColor(3, 0)
    channelColor = a.getColor(4, 0)
    markedBackground = a.getColor(7, 0)
    defaultBackground = a.getColor(11, 0)
    markedText = a.getColor(12, 0)
    // The TypedArray is recycled only after all reads and before the dimensions are resolved,
    // because it cannot be used once it has been recycled.
    a.recycle()
    // getDimension().toInt() truncates the fractional pixel size, while getDimensionPixelSize
    // below rounds it; the two values are therefore derived in different ways.
    rowHeight = context.resources.getDimension(com.realstories.android.R.dimen.tvguide_row_height).toInt()
    widthPerMinute = resources.getDimensionPixelSize(com.realstories.android.R.dimen.tvguide_width_per_minute)
  }

  /**
   * Must run before any other member is used, since presenter, model, category, resourcesProvider
   * and tabLayout are lateinit and would throw if read first.
   */
  fun initialize(presenter: TVGuideFragmentContract.TVGuideFragmentPresenter,
                 model: TVGuideWidgetModel, networkStateCallback:
    TvGuideFragmentTV.NetworkStateActivityCallback?,
                 showAll: Boolean,
                 category: String,
                 epgUrl: String,
                 startActivityCallback: TvGuideFragmentTV.StartActivityCallback,
                 resourceProvider: ResourceProvider) {

    this.presenter = presenter
    this.model = model
    this.networkStateCallback = networkStateCallback
    this.showAll = showAll
    this.category = category
    this.epgUrl = epgUrl
    this.startActivityCallback = startActivityCallback
    this.resourcesProvider = resourceProvider

    // Inflates through a theme wrapper so the layout's attributes resolve against the dark guide
    // theme whatever the host theme is; attachToRoot true makes this FrameLayout the parent.
    LayoutInflater.from(ContextThemeWrapper(context, com.realstories.android.R.style.Theme_Base_TVPlayer_TVGuide_Dark))
        .inflate(com.realstories.android.R.layout.widget_tvguide, this, true)

    // The tab listener is registered before loadDays so that tab selections caused by addDay
    // callbacks reach onTabSelected.
    tabLayout = findViewById(R.id.tabs) as TabLayout
    tabLayout.addOnTabSelectedListener(this)
    // Both attachView calls come before loadDays, because the presenter calls addDay and
    // showLoading on this view as it produces days.
    model.attachView(this)
    this.presenter.attachView(this)
    this.presenter.loadDays(7)
    // The three lists are made non-focusable so D-pad focus stays with the widget and the tabs,
    // and rowsAdapter scrolls them in code.
    findViewById<RecyclerView>(R.id.recyclerChannels).layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.recyclerChannels).isFocusable = false
    findViewById<RecyclerView>(R.id.recyclerEpgRows).layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.recyclerEpgRows).isFocusable = false
    findViewById<RecyclerView>(R.id.recyclerTimeline).layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    findViewById<RecyclerView>(R.id.recyclerTimeline).isFocusable = false
    // Only gaining focus triggers setLoading(true); losing focus does nothing here, and
    // focusNowTab is where setLoading(false) is called.
    setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        model.setLoading(hasFocus)
      }
    }
  }

  /**
   * Rebinds every row without replacing adapters; when no rows adapter exists yet the call does
   * nothing.
   */
  fun refreshRows() {
    rowsAdapter?.notifyItemRangeChanged(0, rowsAdapter?.itemCount?:0)
  }

  /**
   * Re-arms initialTabPending before the tabs are removed, so the selection changes caused by
   * removal and re-adding do not trigger loads until today's tab comes back.
   */
  override fun reload() {
    initialTabPending = true
    tabLayout.removeAllTabs()
    presenter.loadDays(7)
  }

  /**
   * Both window requests only delegate to the model; any new data comes back through the view
   * callbacks.
   */
  fun requestPreviousWindow() {
    model.load()
  }

  fun requestNextWindow() {
    model.refresh()
  }

  /**
   * Stores the time at the grid's leading edge; updateNowButton, scrollToNow and selectNowTab
   * measure their offsets from it.
   */
  override fun onScrolled(edgeTime: DateTime) {
    model.selectedTime = edgeTime
  }

  /**
   * Builds a live video tile from the channel, with the programme title as subtitle and fixed
   * empty or zero values for fields a channel lacks, then hands it to the player activity.
   */
  override fun playChannel(channel: Channel?, programme: Programme?) {
    val showUiModel = ShowUiModel.builder()
        .id(channel?.getId())
        .channelId(channel?.id())
        .title(channel?.name())
        .assetType(AssetType.VIDEO)
        .tileType(TileType.LIVE)
        .subtitle(programme?.getTitle())
        .image(channel?.getLogo())
        .description("")
        .synopsis("")
        .genre("")
        .seasonNumber(1)
        .ageRating("")
        .year("")
        .logoPosition(LogoPosition.CENTER)
        .logo(channel?.getLogo())
        .episodeNumber(0)
        .progress(0)
        .favourite(false)
        .entitlements(channel?.getEntitlements())
        .build()
    // An empty string is passed as the third argument to the player start call.
    ExoPlayerActivityTV.start(context, showUiModel, "")
  }

  /**
   * Chooses the details screen from a boolean resource and handles three cases: replay tiles,
   * future tiles and all others.
   */
  override fun onTileClicked(model: TileItemUiModel?) {
    val showNewScreen = resources.getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)
    // Replay tiles are opened only when the auth repository reports entitlement; otherwise the
    // tile is passed to the start-activity callback, if one was given, and nothing opens here.
    if (model?.replayInfo() != null) {
      TvGuideMapper.toReplayItem(model)
      if (presenter.authRepository.isEntitled(model.entitlements)) {
        if (showNewScreen) {
          NewShowActivityTv.startFromTile(context, TvGuideMapper.toReplayItem(model))
        } else {
          ShowActivity.start(context, TvGuideMapper.toReplayItem(model))
        }
      } else
        if (startActivityCallback != null) {
          startActivityCallback!!.onTileSelected(TvGuideMapper.toReplayItem(model))
        }
    } else if (model != null && model.startTime != null && model.startTime!!.isAfterNow) {
      if (showNewScreen) {
        NewShowActivityTv.startFromTile(context, SSMapper.map(model))
      } else {
        ShowActivity.start(context, SSMapper.map(model))
      }
    } else {
      if (showNewScreen) {
        NewShowActivityTv.startFromTile(context, model)
      } else {
        ShowActivity.start(context, model)
      }
    }
  }

  /**
   * Casts the context to FragmentActivity, so the widget must be hosted directly in one for this
   * dialog to appear.
   */
  override fun showPastEventError() {
    SSErrorFragment.showDialog(context as FragmentActivity, ErrorType.ERROR_CONTENT,
        resourcesProvider.getString(com.realstories.android.R.string.past_event_clicked_error),
        resourcesProvider.getString(com.realstories.android.R.string.dismiss_error))
  }

  /**
   * Does not call super; whether the key is consumed is decided only by
   * model.isChannelVisible(keyCode).
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    return model.isChannelVisible(keyCode)
  }

  /**
   * When the tab strip holds focus, focus moves to the previous tab's container, and that
   * container's focus listener from addDay then selects it; otherwise the tab is selected
   * directly. At position 0 nothing happens.
   */
  override fun selectPreviousTab() {
    val index = tabLayout.selectedTabPosition - 1
    if (index >= 0) {
      if (tabLayout.hasFocus()) {
        (tabLayout.getTabAt(index)?.customView?.parent as View).requestFocus()
      } else {
        tabLayout.getTabAt(index)?.select()
      }
    }
  }

  override fun selectNextTab() {
    val index = tabLayout.selectedTabPosition + 1
    if (index < tabLayout.tabCount) {
      if (tabLayout.hasFocus()) {
        (tabLayout.getTabAt(index)?.customView?.parent as View).requestFocus()
      } else {
        tabLayout.getTabAt(index)?.select()
      }
    }
  }

  /**
   * Returns the container view of the currently selected tab.
   */
  private fun getSelectedTab(): View {
    return tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.parent as View
  }

  /**
   * The tag is the DateTime stored by addDay; clearing eventAdapters first makes the next
   * showChannels build a fresh list instead of appending to the previous day's rows.
   */
  override fun onTabSelected(tab: TabLayout.Tab) {
    if (initialTabPending) {
      return
    }
    tab.customView?.findViewById<TextView>(R.id.label)?.setTextColor(tabTextColor)
    val day = tab.tag as DateTime
    clearEventAdapters()
    model.startTime = day
    loadEpg(day)
  }

  private fun clearEventAdapters() {
    eventAdapters.clear()
  }

  /**
   * Tabs are recoloured with the same colour whether selected or unselected.
   */
  override fun onTabUnselected(tab: TabLayout.Tab) {
    tab.customView?.findViewById<TextView>(R.id.label)?.setTextColor(tabTextColor)
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
  }

  /**
   * Each tab carries its day in its tag, and its container is wired for D-pad use: moving down
   * goes to this widget, gaining focus selects the tab, and the key listener below handles
   * tab-level keys.
   */
  override fun addDay(time: DateTime?, label: String?, isLastDay: Boolean) {
    val tab = tabLayout.newTab().setCustomView(com.realstories.android.R.layout.tvguide_tab_view)
    tab.tag = time
    tabLayout.addTab(tab)
    tab.customView?.findViewById<TextView>(R.id.label)?.text = label
    (tab.customView?.parent as View).nextFocusDownId = id
    (tab.customView?.parent as View).setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        tab.select()
      }
    }
    (tab.customView?.parent as View).setOnKeyListener { _, keyCode, event ->
      if (event.action == KeyEvent.ACTION_DOWN) {
        // Returning true consumes the key: right on the last day and up anywhere are swallowed,
        // fast-forward and rewind jump between tabs, and centre on position 1 scrolls the grid to
        // now.
        if (isLastDay && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          return@setOnKeyListener true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
          selectNextTab()
          return@setOnKeyListener true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
          selectPreviousTab()
          return@setOnKeyListener true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && tabLayout.selectedTabPosition == 1) {
          scrollToNow()
          return@setOnKeyListener true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          return@setOnKeyListener true
        }
      }
      return@setOnKeyListener false
    }
    // Once today's tab is added, loading is turned on and selection moves one position from the
    // current tab; with position 0 selected this selects position 1, which now runs onTabSelected
    // and loads that day.
    if (time != null && time.isToday()) {
      initialTabPending = false
      selectNextTab()
    }
  }

  /**
   * Despite its name, this only re-lays out the tab strip: every tab gets weight 0 and equal start
   * and end margins, so tabs keep their natural width instead of stretching.
   */
  override fun showLoading() {
    // Child 0 of TabLayout is taken to be the strip holding the tab views, and its children are
    // assumed to use LinearLayout params.
    val slidingTabStrip = tabLayout.getChildAt(0) as ViewGroup
    val paddingEnd = resources
        .getDimensionPixelSize(com.realstories.android.R.dimen.tvguide_item_padding)

    for (i in 0 until slidingTabStrip.childCount) {
      val child = slidingTabStrip.getChildAt(i)
      val layoutParams = child.layoutParams as LinearLayout.LayoutParams
      layoutParams.weight = 0f
      layoutParams.marginStart = paddingEnd
      layoutParams.marginEnd = paddingEnd
      child.layoutParams = layoutParams
      tabLayout.requestLayout()
    }
  }

  /**
   * The button is hidden while the widget lacks focus and shown on any tab other than position 1;
   * on position 1 it is hidden only when the grid already starts at now.
   */
  private fun updateNowButton() {
    val button = findViewById<Button>(R.id.nowButton)
    button.text = resourcesProvider.getString(com.realstories.android.R.string.tv_guide_now)
    button.visibility =
        when {
      !isFocused -> View.INVISIBLE
      tabLayout.selectedTabPosition != 1 -> View.VISIBLE
      else -> {
        // "Already at now" means selectedTime is less than a minute from now minus 30 minutes; for
        // example, with selectedTime 19:45 and now 20:15 the gap is 0 and the button hides.
        val seconds = Minutes.minutesBetween(model.selectedTime, DateTime.now().minusMinutes(30))
        if (seconds.minutes == 0) {
          View.INVISIBLE
        } else {
          View.VISIBLE
        }
      }
    }
  }

  /**
   * A null programme clears the details panel; otherwise the now button is refreshed before the
   * panel is bound.
   */
  override fun showDetails(channel: Channel, programme: Programme?, isMarked: Boolean) {
    if (programme != null) {
      updateNowButton()
      findViewById<TVGuideDetailsView>(R.id.detailsView).bind(programme, channel, isMarked,
          resourcesProvider)
    } else {
      findViewById<TVGuideDetailsView>(R.id.detailsView).clear()
    }
  }

  /**
   * Hides any error, reports loading as true, hides the grid and drops the timeline adapter before
   * asking for the whole day, starting at local midnight of the given time.
   */
  private fun loadEpg(time: DateTime) {
    startActivityCallback?.showError("", View.GONE)
    networkStateCallback?.onNetworkStateChanged(true)
    findViewById<RelativeLayout>(R.id.epgContainer).visibility = View.INVISIBLE
    findViewById<RecyclerView>(R.id.recyclerTimeline).swapAdapter(null, true)
    presenter.loadGuide(time.withTimeAtStartOfDay(), epgUrl)
  }

  /**
   * Reports loading as finished and shows the server-inaccessible message only when a
   * start-activity callback exists.
   */
  override fun showError(throwable: Throwable) {
    networkStateCallback?.onNetworkStateChanged(false)
    if (startActivityCallback != null) {
      startActivityCallback!!.showError(resourcesProvider.getString(com.realstories.android.R.string.video_error_server_inaccessible),
          View.VISIBLE)
    }
  }

  /**
   * Called after loadEpg; builds one event adapter per channel group, then the timeline, channel
   * and rows adapters, and finally shows the grid and reports loading as finished.
   */
  override fun showChannels(channelList: List<Channel>) {
    for (events in model.getEventsByChannel(channelList, category)) {
      eventAdapters.add(TvGuideEventAdapter(context, events, presenter.authRepository))
    }
    // The rows adapter receives the three lists and the shared eventAdapters list, so it can keep
    // rows, channels and timeline scrolling together.
    val tvGuideTimelineAdapter = TvGuideTimelineAdapter(context, model.timelineElements)
    findViewById<RecyclerView>(R.id.recyclerTimeline).adapter = tvGuideTimelineAdapter
    val channelsView = findViewById<RecyclerView>(R.id.recyclerChannels)
    channelsView?.adapter = ChannelAdapter(model.getChannels())
    rowsAdapter = TvGuideRowsAdapter(findViewById(R.id.recyclerEpgRows),
        findViewById(R.id.recyclerChannels), findViewById(R.id.recyclerTimeline),
        eventAdapters, model.startTime, model.endTime,
        model.selectedTime, this)
    findViewById<RecyclerView>(R.id.recyclerEpgRows).adapter = rowsAdapter
    findViewById<RelativeLayout>(R.id.epgContainer).visibility = View.VISIBLE
    networkStateCallback?.onNetworkStateChanged(false)
    // On position 1 the scroll is posted so it runs after the newly attached adapters have been
    // laid out.
    if (tabLayout.selectedTabPosition == 1) {
      post(object : Runnable {
        override fun run() {
          scrollToNow()
        }
      })
    }
  }

  /**
   * Converts minutes to pixels; for example, 105 minutes at 8 px per minute scrolls the timeline
   * to 840 px.
   */
  override fun onScrollPosition(scrollPosition: Int) {
    rowsAdapter?.scrollTimeline(scrollPosition * widthPerMinute)
  }

  /**
   * Scrolls so the grid starts 30 minutes before now: with selectedTime 18:00 and now 20:15 the
   * target is 19:45, which is 105 minutes.
   */
  private fun scrollToNow() {
    val seconds = Minutes.minutesBetween(model.selectedTime, DateTime.now().minusMinutes(30))
    onScrollPosition(seconds.minutes)
  }

  /**
   * Rows scroll by one row height, backward for scrollLeft and forward for scrollRight.
   */
  override fun scrollLeft() {
    rowsAdapter?.scrollRowsBy(-rowHeight)
  }

  override fun scrollRight() {
    rowsAdapter?.scrollRowsBy(rowHeight)
  }

  override fun refreshRow(index: Int) {
    rowsAdapter?.scrollRowsTo(index)
  }

  /**
   * Clears the loading flag, moves focus to the selected tab's container as if arriving from
   * below, and then updates the now button.
   */
  override fun focusNowTab() {
    model.setLoading(false)
    getSelectedTab().requestFocus(View.FOCUS_UP)
    updateNowButton()
  }

  /**
   * If another tab is selected, selecting position 1 triggers a load whose showChannels scrolls to
   * now; if position 1 is already shown, it scrolls unless already at now, and in that case
   * focuses the tab.
   */
  override fun selectNowTab() {
    if (tabLayout.selectedTabPosition != 1) {
      tabLayout.getTabAt(1)?.select()
    } else {
      val seconds = Minutes.minutesBetween(model.selectedTime, DateTime.now().minusMinutes(30))
      if (seconds.minutes != 0) {
        post(object : Runnable {
          override fun run() {
            scrollToNow()
          }
        })
      } else {
        getSelectedTab().requestFocus(View.FOCUS_UP)
      }
    }
  }

  /**
   * Out-of-range indexes are ignored.
   */
  override fun notifyEventAdapterChanged(index: Int) {
    if (index in 0 until eventAdapters.size) {
      eventAdapters[index].notifyDataSetChanged()
    }
  }

  /**
   * Uses the rows adapter's item count as the index range into eventAdapters, since showChannels
   * creates one event adapter per row.
   */
  override fun notifyAllEventAdapters() {
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerEpgRows)
    recyclerView?.let { it.adapter?.let { (0 until it.itemCount).forEach { eventAdapters[it].notifyDataSetChanged() } } }
  }

  /**
   * Only clears the model's events; no reload is started here.
   */
  fun loadModel() {
    model.clearEvents()
  }

  /**
   * The marker is shown only when the leading edge is in the past; its left margin is the elapsed
   * seconds converted to pixels.
   */
  override fun updateTimeMarker(edgeTime: DateTime) {
    Timber.d("updateTimeMarker: $edgeTime")
    if (edgeTime.isBeforeNow) {
      val view = findViewById<RelativeLayout>(R.id.currentTimeMarker)
      val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
      val seconds = Seconds.secondsBetween(edgeTime, DateTime.now())
      // Multiplication happens before integer division by 60; for example, 5400 seconds at 10 px
      // per minute gives 54000 / 60 = 900 px.
      layoutParams.leftMargin = seconds.seconds * widthPerMinute / 60
      view.layoutParams = layoutParams
      view.visibility = View.VISIBLE
    } else {
      findViewById<RelativeLayout>(R.id.currentTimeMarker).visibility = View.GONE
    }
  }
}
