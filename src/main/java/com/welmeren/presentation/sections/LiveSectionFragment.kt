/*
 * Shows the sections loaded from one endpoint as a two-column grid inside a Leanback browse
 * screen. When a section is selected, it goes either to the player or to a show screen.
 * newInstance stores the endpoint in the arguments and onCreate reads it. onActivityCreated then
 * gets SectionsViewModel, attaches the adapter, observes the empty-state and sections LiveData and
 * asks for the load once. The selected position is kept so onResume can give focus back to that
 * cell, and onStop clears the empty state pushed to MainActivity.
 */
package com.welmeren.presentation.sections

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.realstories.android.R
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.data.mappers.enums.LogoPosition
import com.welmeren.common.data.models.api.models.AnalyticsV2
import com.welmeren.common.utils.Utils
import com.welmeren.presentation.base.SSTVActivityComponent
import com.welmeren.presentation.details.newShow.NewShowActivityTv
import com.welmeren.presentation.details.show.ShowActivity
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.player.ExoPlayerActivityTV
import com.welmeren.utils.TVUtils
import org.joda.time.DateTime

class LiveSectionFragment : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Stays null when the fragment has no arguments or no ROWS_ENDPOINT entry, and then loadRows
     * never starts a load.
     */
    private var rowsEndpoint: String? = null

    private lateinit var viewModel: SectionsViewModel
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    /**
     * Set on each selection and cleared by onResume after one focus restore, so focus goes back to
     * the last selected cell when the screen returns.
     */
    private var focusedPosition: Int? = null

    /**
     * Lazy because it reads the lateinit viewModel: the first access must come after
     * onActivityCreated assigns viewModel, or that read throws.
     */
    private val lazyAdapter by lazy {
        LiveSectionAdapter(viewModel.accountDataSource, viewModel.resourceProvider, object : LiveSectionAdapter.ItemSelectedListener {
            override fun onItemSelected(itemView: View?, item: SectionUiModel, position: Int) {
                focusedPosition = position
                // A null or empty tiles list gives a null firstItem.
                val tileItems = item.tiles
                val firstItem: TileItemUiModel? = tileItems?.firstOrNull()
                // Playback is chosen when the account has access to the section's entitlements or
                // the first tile counts as a playlist. Otherwise a show screen opens only if
                // canOpenShow allows it, and if not, the selection does nothing.
                val isVideoTile = viewModel.accountDataSource.hasAccess(item.entitlements)
                val isPlaylist = viewModel.isPlaylist(firstItem)
                if (isVideoTile || isPlaylist) {
                    playItem(item)
                } else if (viewModel.canOpenShow()) {
                    // A boolean resource picks one of the two show screens; both start from the
                    // first tile, which may be null.
                    if (resources.getBoolean(R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(context, firstItem)
                    } else {
                        ShowActivity.startFromTile(activity, firstItem)
                    }
                }

            }
        })
    }

    private val adapter: LiveSectionAdapter
        get() = lazyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            rowsEndpoint = args.getString("ROWS_ENDPOINT")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_section_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = SSViewModelUtils.getViewModel(SectionsViewModel::class.java, DaggerUtils.getComponent(activity as Activity?, SSTVActivityComponent::class.java), this) as SectionsViewModel

        // The adapter attached next is the lazy one, so it is first built here, after viewModel
        // exists.
        requireView().findViewById<RecyclerView>(com.welmeren.R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(com.welmeren.R.id.recyclerView).adapter = adapter

        // Null values are ignored; true or false goes to MainActivity, and nothing happens when
        // there is no activity.
        viewModel.emptyStateLiveData.observe(viewLifecycleOwner, Observer { isEmpty ->
            if (isEmpty != null) {
                (activity as MainActivity?)?.setEmptyState(isEmpty)
            }
        })

        // A null or empty list is skipped, so the grid keeps the items it already shows.
        viewModel.sectionsLiveData.observe(viewLifecycleOwner, Observer { sectionUiModels ->
            if (sectionUiModels != null && sectionUiModels.isNotEmpty()) {
                adapter.setItems(sectionUiModels)
            }
        })

        loadRows(rowsEndpoint)
    }

    override fun onResume() {
        super.onResume()

        TVUtils.showOfflineError(activity, viewModel)

        val position = focusedPosition

        if (position != null) {
            val recyclerView = requireView().findViewById<RecyclerView>(com.welmeren.R.id.recyclerView)
            // findViewByPosition gives null when that cell is not laid out; then no focus is
            // requested, but the position is still cleared below.
            recyclerView.layoutManager?.findViewByPosition(position)?.requestFocus()
            focusedPosition = null
        }

    }

    private fun loadRows(rootEndpoint: String?) {
        // Loads only when an endpoint exists and the sections LiveData has no value yet, so a
        // re-created view reuses data already loaded instead of fetching again.
        if (rootEndpoint != null && viewModel.sectionsLiveData.value == null)
            viewModel.loadSections(rootEndpoint)
    }


    /**
     * Builds a ShowUiModel from the section and its first tile so the player can start. Fields
     * neither of them carries get empty strings, zero or null. A tiles list that is present but
     * empty gives a null first tile.
     */
    private fun playItem(item: SectionUiModel?) {
        val firstItem: TileItemUiModel? = item?.tiles?.firstOrNull()
        val title = item?.title
        val showUiModel = ShowUiModel.builder()
            .id(item?.id)
            .formattedTitle(Utils.fromHtml(title).toString())
            .description(item?.description)
            .entitlements(item?.entitlements)
            .landscapeImage(firstItem?.imageUrl ?: "")
            .portraitImage("")
            .backgroundImage(firstItem?.imageUrl ?: "")
            .heroImage(firstItem?.imageUrl ?: "")
            .seasonCount(0)
            .genre("")
            .rating("")
            .seasons(null)
            .duration(firstItem?.duration)
            .startDate(null as DateTime?)
            .analytics(AnalyticsV2.newBuilder().build())
            .logo(item?.logo ?: "")
            .logoPosition(LogoPosition.UNKNOWN)
            .episodeCount(0)
            .favourite(false)
            .progress(0)
            // only an empty title falls back to the tile's title
            .title(if (title?.isEmpty() == true) firstItem?.title else title)
            .thumbnail(firstItem?.imageUrl)
            .assetType(firstItem?.assetType)
            .build()
        ExoPlayerActivityTV.start(context, showUiModel, "")
    }

    override fun onStop() {
        (activity as MainActivity?)?.setEmptyState(false)
        super.onStop()
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    companion object {
        /**
         * JvmStatic lets Java callers use LiveSectionFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(endPoint: String): LiveSectionFragment {
            val fragment = LiveSectionFragment()

            val args = Bundle()
            // This key must match the one read in onCreate.
            args.putString("ROWS_ENDPOINT", endPoint)

            fragment.arguments = args
            return fragment
        }
    }
}
