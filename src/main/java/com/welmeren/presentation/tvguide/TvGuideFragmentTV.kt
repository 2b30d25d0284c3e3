/*
 * Hosts the TV guide inside a leanback BrowseSupportFragment. The arguments give the category and
 * guide URL. Once the activity exists, the fragment injects its dependencies, binds the host
 * activity as the network-state callback and hands everything to the TVGuideWidget in its layout.
 * Selecting a tile opens ShowActivity, and any activity result makes the widget refresh its rows;
 * resume, pause and view destruction each call one widget method. The browse host's title view and
 * scaling are turned off, so the guide fills the main area.
 */
package com.welmeren.presentation.tvguide

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrandedSupportFragment
import androidx.leanback.app.BrowseSupportFragment

import com.realstories.android.R
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.presentation.details.show.ShowActivity
import com.welmeren.presentation.main.MainActivityComponent

import javax.inject.Inject

class TvGuideFragmentTV : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Read from the "recordable" argument. getBoolean gives false when the key is absent, and
     * newInstance stores only category and epgUrl.
     */
    private var recordable: Boolean = false
    /**
     * Lets the parent BrowseSupportFragment host this plain Fragment; its fragmentHost is used in
     * onActivityCreated to hide the title view.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter<TvGuideFragmentTV>(this)
    /**
     * The empty-string defaults stay in place when the fragment has no arguments.
     */
    private var category = ""
    private var epgUrl = ""

    @Inject
    lateinit var resourceProvider: ResourceProvider

    /**
     * Implemented inline in onActivityCreated and passed to the widget, which uses it to open a
     * selected tile and to show or hide the error text.
     */
    interface StartActivityCallback {
        fun onTileSelected(tile: TileItemUiModel)

        /**
         * visibility is applied directly to the error TextView, so it takes View visibility
         * constants such as View.GONE.
         */
        fun showError(errorMessage: String, visibility: Int)
    }

    interface NetworkStateActivityCallback {
        fun onNetworkStateChanged(isConnected: Boolean)
    }

    /**
     * Set by bindNetworkStateCallback before the widget is initialized; it stays null until then.
     */
    private var networkStateCallback: NetworkStateActivityCallback? = null

    @Inject
    lateinit var widgetModel: TVGuideWidgetModel

    @Inject
    lateinit var presenter: TVGuideFragmentContract.TVGuideFragmentPresenter

    companion object {
        /**
         * Packs the two values under the same keys that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(category: String, epgUrl: String): TvGuideFragmentTV {
            val fragment = TvGuideFragmentTV()
            val args = Bundle()
            args.putString("category", category)
            args.putString("epgUrl", epgUrl)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scaling is switched off both here on the adapter and on the parent browse fragment in
        // onActivityCreated.
        mainFragmentAdapter.setScalingEnabled(false)
        arguments?.let {
            recordable = it.getBoolean("recordable")
            category = it.getString("category", "")
            epgUrl = it.getString("epgUrl", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_tvguide, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The @Inject fields are lateinit, so they throw if read before this call, and every step
        // below uses them.
        DaggerUtils.getComponent(activity, MainActivityComponent::class.java).inject(this)

        val tvGuideWidget = requireView().findViewById(R.id.tvguideWidget) as TVGuideWidget

        // The widget keeps the callback it is given, so the host activity is bound to it first.
        bindNetworkStateCallback()
        tvGuideWidget.initialize(presenter, widgetModel, networkStateCallback, recordable, category, epgUrl, object : TvGuideFragmentTV.StartActivityCallback {
            override fun onTileSelected(tile: TileItemUiModel) {
                val intent = Intent(context, ShowActivity::class.java)
                // The tile must be Parcelable for this cast to succeed; ShowActivity receives it
                // under the "TILE" key.
                intent.putExtra("TILE", tile as Parcelable)
                // The request code is not checked on return: onActivityResult refreshes the rows
                // for every result.
                startActivityForResult(intent, 46764)
            }

            override fun showError(errorMessage: String, visibility: Int) {
                // Both lookups are null-safe, so the call does nothing once the fragment has no
                // view.
                val tVGuideError = view?.findViewById<TextView>(R.id.tvGuideError)
                tVGuideError?.visibility = visibility
                view?.findViewById<TextView>(R.id.tvGuideError)?.text = errorMessage
            }
        }, resourceProvider)
        (parentFragment as BrandedSupportFragment).titleViewAdapter.updateComponentsVisibility(0)
        (parentFragment as BrowseSupportFragment).enableMainFragmentScaling(false)
        mainFragmentAdapter.fragmentHost.showTitleView(false)
        // Releases an enter transition the activity may have postponed, now that the widget is set
        // up.
        activity?.let { ActivityCompat.startPostponedEnterTransition(it) }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TVGuideWidget>(R.id.tvguideWidget).requestPreviousWindow()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TVGuideWidget>(R.id.tvguideWidget).requestNextWindow()
    }

    override fun onDestroyView() {
        // Runs before super so that the widget still resolves through requireView.
        requireView().findViewById<TVGuideWidget>(R.id.tvguideWidget).loadModel()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, including a cancelled ShowActivity.
        requireView().findViewById<TVGuideWidget>(R.id.tvguideWidget).refreshRows()
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    /**
     * Any failure of the cast, including a null activity, is rethrown as a ClassCastException
     * naming the activity class and the required interface.
     */
    private fun bindNetworkStateCallback() {
        try {
            networkStateCallback = activity as TvGuideFragmentTV.NetworkStateActivityCallback
        } catch (e: Throwable) {
            throw ClassCastException(
                    activity?.javaClass?.simpleName +
                            " needs to implement:" +
                            NetworkStateActivityCallback::class.java.simpleName
            )
        }

    }
}
