/*
 * Builds the My Videos screen as a pager of up to three sections (rentals, downloads, watchlist),
 * chosen from feature flags and device type, with a tab strip only when two or more are on.
 * onActivityCreated fills the shared fragments and tabTitles lists, and the pager adapter reads
 * those same lists directly. Tab selection sets selectedTabIndex, which together with the
 * downloads page decides whether the activity's toolbar edit action is visible. Series downloads
 * are pushed onto the child back stack, and a back callback pops them before the activity handles
 * back.
 */
package com.welmeren.presentation.myvideos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.realstories.android.R
import com.welmeren.common.di.DaggerUtils.getComponent
import com.welmeren.common.di.SSViewModelUtils.getViewModel
import com.welmeren.common.utils.Utils.isTablet
import com.welmeren.presentation.base.BaseFragment
import com.welmeren.presentation.downloads.DownloadsFragment
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.main.MainActivityComponent
import com.welmeren.presentation.rentals.RentalsFragment
import com.welmeren.presentation.watchlist.WatchlistFragment
import androidx.viewpager.widget.ViewPager

class MyVideosFragment : BaseFragment(), TabLayout.OnTabSelectedListener, DownloadsFragment.UpdatesToolbarWithEditAction {

    private lateinit var viewModel: MyVideosViewModel

    /**
     * Page instances are kept so edit clicks and refreshes can reach them; each stays null when
     * its section is not shown.
     */
    private var rentalsFragment: RentalsFragment? = null
    private var downloadsFragment: DownloadsFragment? = null
    private var watchlistFragment: WatchlistFragment? = null

    private var pagerAdapter: MyVideosFragmentPagerAdapter? = null

    /**
     * Set in onActivityCreated; rentals and watchlist are also switched off on non-tablet devices.
     */
    private var rentalsEnabled = false
    private var downloadsEnabled = false
    private var watchlistEnabled = false

    /**
     * Position of the last selected tab; it stays null until a tab is selected, and isEditAllowed
     * treats null as position 0.
     */
    private var selectedTabIndex: Int? = null

    // The layout's views, looked up as kotlinx.android.synthetic did.
    private val my_videos_tabLayout: TabLayout get() = requireView().findViewById(R.id.my_videos_tabLayout)
    private val my_videos_viewpager: ViewPager get() = requireView().findViewById(R.id.my_videos_viewpager)

    /**
     * Pages and titles sit at matching indexes; the adapter holds these same list objects, so both
     * lists must change together.
     */
    private var fragments : MutableList<Fragment> = mutableListOf()
    private val tabTitles : MutableList<String> = mutableListOf()

    companion object {
        @JvmStatic
        fun newInstance(): MyVideosFragment {
            return MyVideosFragment()
        }
    }

    private fun addTab(fragment: Fragment, tabTitle: String) {
        fragments.add(fragment)
        tabTitles.add(tabTitle)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab stores null, which is later read as the first page.
        selectedTabIndex = tab?.position
        updateToolbarEditAction(show = false)
    }

    /** The toolbar's edit action edits the downloads page. */
    override fun onEditClicked() {
        downloadsFragment?.onEditClicked()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun updateToolbarEditAction(show: Boolean) {
        // Elvis binds tighter than &&, so a missing downloads page yields false before
        // isEditAllowed is checked.
        val hasEditAction = downloadsFragment?.hasEditAction() ?: false && isEditAllowed()

        (activity as MainActivity).setEditActionVisible(hasEditAction)
    }

    // With more than one section, editing is only offered while the downloads tab is shown
    private fun isEditAllowed(): Boolean {
        // Example: rentals and downloads are on, with downloads second in the tab array; selecting
        // tab 1 returns true and tab 0 returns false. A null adapter also gives false. When
        // neither other section is on, downloads is the only possible page.
        if (rentalsEnabled || watchlistEnabled) {
            val position = selectedTabIndex ?: 0
            val activeFragment = pagerAdapter?.getItem(position)
            if (activeFragment is DownloadsFragment) {
                return true
            } else {
                return false
            }
        } else {
            return true
        }
    }

    private fun hasMultiple(): Boolean {
        // True when at least two of the three sections are on.
        return (rentalsEnabled && downloadsEnabled) || (downloadsEnabled && watchlistEnabled)
                || (rentalsEnabled && watchlistEnabled)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Entries here come from showSeriesDownloads; popping one returns to the pager and
                // rechecks the edit action.
                if (childFragmentManager.getBackStackEntryCount() > 0) {
                    childFragmentManager.popBackStackImmediate()
                    updateToolbarEditAction(false)
                } else {
                    // Hand the back press over to the activity
                    isEnabled = false
                    // This runs after the callback is disabled, so the dispatcher passes back to
                    // the next handler instead of re-entering this one; the callback stays
                    // disabled afterwards.
                    activity?.onBackPressed()
                }
            }
        })

        viewModel = getViewModel(MyVideosViewModel::class.java,
                getComponent(activity,
                        MainActivityComponent::class.java),
                this)

        // Rentals and watchlist need both their flag and a tablet; downloads needs only its flag.
        rentalsEnabled = viewModel.featureFlagDataSource.isRentalsEnabled && isTablet(requireContext())
        downloadsEnabled = viewModel.featureFlagDataSource.isDownloadsEnabled
        watchlistEnabled = viewModel.featureFlagDataSource.isWatchlistEnabled && isTablet(requireContext())

        // The fragment instance can outlive its view, so the lists are emptied before rebuilding
        // to avoid duplicate pages.
        fragments.clear()
        tabTitles.clear()

        if (hasMultiple()) {
            my_videos_tabLayout.visibility = View.VISIBLE

            // Tabs are built from the pager's page titles; the adapter is only attached at the end
            // of this method.
            my_videos_tabLayout.setupWithViewPager(my_videos_viewpager)
            my_videos_tabLayout.addOnTabSelectedListener(this)

            (activity as AppCompatActivity?)?.supportActionBar?.elevation = 0.0f

            // The array fixes the tab order; each entry adds its page only when that section is
            // on, and entries with other values are skipped.
            val tabs = resources.getStringArray(R.array.my_videos_tabs)
            for (tab in tabs) {
                if (tab == "rentals" && rentalsEnabled) {
                    rentalsFragment = RentalsFragment.create()
                    addTab(rentalsFragment!!, viewModel.resourceProvider.getString(R.string.Rentals))
                }
                if (tab == "downloads" && downloadsEnabled) {
                    downloadsFragment = DownloadsFragment.newInstance()
                    addTab(downloadsFragment!!, viewModel.resourceProvider.getString(R.string.downloads))
                }
                if (tab == "watchlist" && watchlistEnabled) {
                    watchlistFragment = WatchlistFragment.create()
                    addTab(watchlistFragment!!, viewModel.resourceProvider.getString(R.string.watchlist))
                }
            }
        } else if (rentalsEnabled) {
            // With one section on, a single page is added and no tab listener is registered, so
            // selectedTabIndex stays null. With none on, the pager is empty.
            rentalsFragment = RentalsFragment.create()
            addTab(rentalsFragment!!, viewModel.resourceProvider.getString(R.string.Rentals))
        } else if (downloadsEnabled) {
            downloadsFragment = DownloadsFragment.newInstance()
            addTab(downloadsFragment!!, viewModel.resourceProvider.getString(R.string.downloads))
        } else if (watchlistEnabled) {
            watchlistFragment = WatchlistFragment.create()
            addTab(watchlistFragment!!, viewModel.resourceProvider.getString(R.string.watchlist))
        }

        pagerAdapter = MyVideosFragmentPagerAdapter(childFragmentManager, fragments, tabTitles)
        my_videos_viewpager.adapter = pagerAdapter
    }

    override fun refreshDownloads() {
        downloadsFragment?.refresh()

        // A series page pushed by showSeriesDownloads carries this tag and is refreshed as well.
        val downloadsSeriesFragment = childFragmentManager.findFragmentByTag("downloads")
        if (downloadsSeriesFragment != null) {
            (downloadsSeriesFragment as DownloadsFragment).refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_videos, container, false)
    }

    override fun showSeriesDownloads(seriesId: String) {
        // The series page replaces the container's content and goes on the back stack, which the
        // back callback pops; the last two animations play on that pop.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right)
                .replace(R.id.fragment_container,
                        DownloadsFragment.newInstance(seriesId),
                        "downloads")
                .addToBackStack("")
                .commit()
    }

    /**
     * Serves the pre-built page instances from the lists it is given rather than creating new
     * ones; only the visible page is resumed.
     */
    class MyVideosFragmentPagerAdapter(
            fragmentManager: FragmentManager,
            private val fragments: List<Fragment>,
            private val tabTitles: List<String>)
        : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Indexes match fragments because addTab appends to both lists together.
            return tabTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
