/*
 * Shows the live programme guide for one channel: the programme on air now, with its artwork,
 * text, progress and guidance, and a list of upcoming programmes for a chosen date. createInstance
 * puts the endpoint, channel id and radio flag into arguments, and onCreate reads them back.
 * onViewCreated gets the view model and observes two LiveData streams. onResume starts loading
 * sections and the guide for the remembered date, and onPause cancels loading. Both streams pick
 * their section by matching selectedChannelId, or take the first one when no id was given, and
 * pass the programme to showCurrentProgram. isRadio sets both the url suffix and where playback
 * goes.
 */
package com.welmeren.presentation.live

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.realstories.android.R
import com.welmeren.common.SSApplication
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.presentation.models.CardSectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.common.service.NewRadioService
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.common.utils.Utils
import com.welmeren.common.utils.datetime.DateFilter
import com.welmeren.databinding.FragmentEpgLiveBinding
import com.welmeren.presentation.base.SSMobileActivityComponent
import com.welmeren.presentation.player.ExoPlayerActivity
import com.welmeren.presentation.sections.DaggerSectionsComponent
import com.welmeren.presentation.sections.SeriesPickerDialog
import com.welmeren.utils.EqualSpacingItemDecoration

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Build this fragment with createInstance so the arguments exist. viewModel is assigned in
 * onViewCreated, and the lifecycle runs that before onResume and onPause, which both use it.
 */
class NewEpgLiveFrMobile : Fragment() {

    @Inject
    lateinit var resourceProvider: ResourceProvider

    private lateinit var viewModel: EpgLiveViewModel
    /**
     * Assigned only in onCreate, and only when arguments are present. onResume reads it, so a
     * fragment without arguments fails there.
     */
    private lateinit var epgUrl: String
    private lateinit var binding: FragmentEpgLiveBinding
    /**
     * Null means "use the first section", both in the sections observer and in updateCards.
     */
    private var selectedChannelId: String? = null
    /**
     * Index into DateFilter.values(). It is kept across pause and resume so the chosen date is
     * loaded again.
     */
    private var selectedDateIndex = 0
    private var isRadio: Boolean = false

    private val adapter = EpgLiveAdapter()

    /**
     * Appends the flag as a query string, for example "live/now" becomes "live/now?radio=1".
     * Non-radio urls are returned unchanged.
     */
    private fun appendRadioParam(url: String): String {
        return if (isRadio) {
            "$url?radio=1"
        } else url
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection happens in onAttach so resourceProvider is ready before any view or date code
        // reads it.
        DaggerSectionsComponent.builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Falls back to an empty string when the key is missing, so epgUrl is still
            // initialised.
            epgUrl = requireArguments().getString(EPG_NOW_URL_PATH, "")
            selectedChannelId = requireArguments().getString(SELECTED_CHANNEL_ID, null)
            isRadio = requireArguments().getBoolean(IS_RADIO)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEpgLiveBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // Stops loads that are still running once the screen leaves the foreground; onResume
        // starts them again.
        viewModel.cancelLoading()
    }

    override fun onResume() {
        super.onResume()

        val epgUrlWithRadio = appendRadioParam(epgUrl)
        viewModel.loadSections(epgUrlWithRadio, true)

        // Besides binding the picker button, this loads the guide for selectedDateIndex, so every
        // resume refreshes the card list too.
        setupDateSelector(selectedDateIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = SSViewModelUtils.getViewModel(
            EpgLiveViewModel::class.java,
            DaggerUtils.getComponent(activity, SSMobileActivityComponent::class.java),
            this
        ) as EpgLiveViewModel

        // The binding fields are nullable, so these views exist only in some layout variants; safe
        // calls skip them where they are absent.
        binding.appBar?.visibility = View.VISIBLE

        binding.layoutLiveIcon?.visibility = View.VISIBLE

        viewModel.sectionsLiveData.observe(viewLifecycleOwner) { sectionsList ->
            val selectedIndex: Int = if (selectedChannelId != null) {
                // indexOfFirst returns -1 when the channel is not in the list; the check below
                // then skips binding.
                sectionsList.indexOfFirst { it.id == selectedChannelId }
            } else 0

            // The isNotEmpty check covers the fallback index 0 on an empty list.
            if (selectedIndex > -1 && sectionsList.isNotEmpty()) {
                if (sectionsList[selectedIndex].tiles.isNotEmpty()) {
                    // The first tile of the matched section is treated as the programme on air.
                    val programTileModel = sectionsList[selectedIndex].tiles[0]
                    showCurrentProgram(programTileModel)
                    val googleAds = sectionsList[selectedIndex].googleAds
                    Utils.loadBannerAd(googleAds, binding.epgLiveAdContainer, 0, 0)
                }
            }
        }

        viewModel.cardSectionsLiveData.observe(viewLifecycleOwner) {
            updateCards(it)
        }

        binding.epgLiveProgramRecycler?.adapter = adapter
        binding.epgLiveProgramRecycler?.addItemDecoration(
            EqualSpacingItemDecoration(
                resources.getDimension(R.dimen.spacing_large).toInt()
            )
        )
    }

    /**
     * Finds the card airing now in the matched card section and shows it, then fills the adapter
     * with upcoming programmes.
     */
    private fun updateCards(cardSections: List<CardSectionUiModel>) {
        val selectedIndex: Int = if (selectedChannelId != null) {
            cardSections.indexOfFirst { selectedChannelId == it.id }
        } else 0

        // Index of the program that is airing right now
        val cardModel = if (selectedIndex > -1) {
            cardSections[selectedIndex].cards.indexOfFirst {
                val data = it.data as TileItemUiModel
                // A programme matches only while now lies strictly between its start and end.
                // Cards with a null time never match.
                data.startTime?.isBeforeNow == true && data.endTime?.isAfterNow == true
            }
        } else -1
        // When nothing in the section is on air, the header keeps whatever it showed before.
        if (selectedIndex > -1 && cardModel > -1) {
            val cards =
                cardSections[selectedIndex].cards[cardModel].data as TileItemUiModel
            showCurrentProgram(cards)
        }

        // The list comes from the first card section, not the matched one, and keeps only
        // programmes that start after now.
        val upcomingPrograms =
            cardSections[0].cards.filter { (it.data as TileItemUiModel).startTime?.isAfterNow == true }
        adapter.setItems(upcomingPrograms)
    }

    private fun showCurrentProgram(item: TileItemUiModel) {
        binding.playButton.visibility = View.VISIBLE
        // The listener is replaced on every call, so play always uses the item shown most
        // recently.
        binding.playButton.setOnClickListener {
            if (isRadio) {
                NewRadioService.startPlayback(requireContext(), item)
            } else {
                ExoPlayerActivity.start(context, PlaybackItem.from(item), "EpgLiveScreen")
            }
        }

        loadImages(item)
        bindProgramText(item)
        updateProgress(item)
        updateGuidance(item)
    }

    private fun loadImages(item: TileItemUiModel) {
        // RoundedCorners takes a radius in pixels, so tablets get 8 and other devices get 1.
        Glide.with(binding.seriesHeaderImage)
            .load(item.imageUrl)
            .apply(
                RequestOptions().transform(
                    RoundedCorners(
                        if (resources.getBoolean(R.bool.is_tablet)) 8
                        else 1
                    )
                )
            )
            .into(binding.seriesHeaderImage)
        binding.landscapeBackgroundImage?.let {
            // The background is loaded only while the view has no drawable. Later programmes leave
            // the first image in place.
            if (it.drawable == null) {
                Glide.with(it)
                    .load(item.imageUrl)
                    .into(it)
            }
        }
    }

    private fun updateProgress(item: TileItemUiModel) {
        binding.resumeProgressBar?.visibility = View.VISIBLE
        // Set to -1 when the programme is not airing now; see calculateProgress.
        binding.resumeProgressBar?.progress = calculateProgress(item.startTime, item.endTime)
    }

    private fun updateGuidance(item: TileItemUiModel) {
        if (!item.guidance.isNullOrBlank()) {
            binding.showGuidance?.visibility = View.VISIBLE
            binding.showGuidance?.text = resourceProvider.getText(R.string.guidance_title)
            binding.showGuidance?.setOnClickListener {
                // Non-null here because the check above only allows non-blank guidance.
                showGuidance(item.guidance!!)
            }
        } else {
            binding.showGuidance?.visibility = View.GONE
        }
    }

    private fun showGuidance(message: String) {
        GuidanceFragment.show(
            childFragmentManager,
            resourceProvider.getText(R.string.guidance_title),
            message
        )
    }

    private fun bindProgramText(item: TileItemUiModel) {
        binding.epgLiveTitleText?.text = item.title
        binding.customCollapsibleText?.setText(item.description)
        binding.synopsisText?.text = item.description
        binding.showDuration?.text = Utils.formatStartEndTime(item.startTime, item.endTime)
    }

    private fun loadEpgForDate(item: String, position: Int) {
        // Maps the shown title back to its DateFilter, which gives the date for this position.
        val dateFilter = DateFilter.fromTitle(context, item)
        val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(dateFilter.getDate(position))
        val siteUrlPostFix = viewModel.timezoneOffsetTime
        // Removes the base url and splits the rest. For "<base>live/now", the parts are ["live",
        // "now"] and epgPath becomes "live/". A path with no slash falls back to "epg/".
        val defaultChannelPath = epgUrl
            .replace(resourceProvider.getString(R.string.base_epg_url), "")
            .split("/".toRegex())
        val epgPath = if (defaultChannelPath.size > 1) defaultChannelPath[0] + "/" else "epg/"
        // The last path segment is the date in yyyy-MM-dd form with the view model's timezone
        // offset appended.
        val path = "$dateStr$siteUrlPostFix"

        try {
            // Reserved characters in the offset become percent escapes; appendEncodedPath then
            // adds the segment without encoding it again.
            val encodedDate = URLEncoder.encode(path, "utf-8")
            val epgUri = Uri.parse(epgPath)
                .buildUpon()
                .appendEncodedPath(encodedDate)
                .build()
                .toString()
            val epgUrl =
                appendRadioParam("${resourceProvider.getString(R.string.base_epg_url)}$epgUri")
            viewModel.loadEpg(epgUrl)
        } catch (e: UnsupportedEncodingException) {
            // On failure the error is only printed and no guide is requested.
            e.printStackTrace()
        }
    }

    /**
     * Percentage of the programme already elapsed. Start 10:00, end 11:00 and now 10:15 give 15 /
     * 60 × 100 = 25. The result is truncated by toInt, and it is -1 when a time is missing or now
     * lies outside the window.
     */
    private fun calculateProgress(start: DateTime?, end: DateTime?): Int {
        val nowMillis = System.currentTimeMillis()
        val progress = when {
            start != null && end != null && start.isBefore(nowMillis) && end.isAfter(nowMillis) -> {
                val totalDuration = (end.millis - start.millis).toDouble()
                val elapsedDuration = (nowMillis - start.millis).toDouble()
                (elapsedDuration / totalDuration) * 100
            }
            else -> -1.0
        }
        return progress.toInt()
    }

    private fun setupDateSelector(currentDate: Int) {
        // Titles in enum order; currentDate and the dialog index both point into this list.
        val listOfDateOptions = DateFilter.values().map { it.getTitle(context) }
        loadEpgForDate(listOfDateOptions[currentDate], currentDate)
        binding.datePickerButton?.visibility = View.VISIBLE
        val listOfDates = ArrayList(listOfDateOptions)

        binding.datePickerButton?.text = listOfDates[currentDate]
        binding.datePickerButton?.setOnClickListener {
            // The dialog opens on the stored selectedDateIndex, not the currentDate passed in.
            val dialog = SeriesPickerDialog(
                requireContext(),
                listOfDates,
                selectedDateIndex
            ) { indexOfType, dialog ->
                dialog.dismiss()
                // Saved so the next onResume loads this date again.
                selectedDateIndex = indexOfType
                binding.datePickerButton?.text = listOfDates[indexOfType]
                loadEpgForDate(listOfDateOptions[indexOfType], indexOfType)
            }
            dialog.create()
            // The dialog background is a blurred screenshot of the current activity, set before
            // the dialog is shown.
            val rawBitmap = Utils.takeScreenshot(activity)
            val blurredBitmap = Utils.blurBitmap(rawBitmap, context)
            val backgroundDrawable = BitmapDrawable(resources, blurredBitmap)
            dialog.window!!.setBackgroundDrawable(backgroundDrawable)
            dialog.show()
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(
            endPoint: String, selectedChannelId: String?, isRadio: Boolean
        ) = NewEpgLiveFrMobile().apply {
            val args = Bundle()
            args.putString(EPG_NOW_URL_PATH, endPoint)
            args.putString(SELECTED_CHANNEL_ID, selectedChannelId)
            args.putBoolean(IS_RADIO, isRadio)
            arguments = args
        }

        const val EPG_NOW_URL_PATH = "EPG_NOW_URL_PATH"
        const val SELECTED_CHANNEL_ID = "SELECTED_CHANNEL_ID"
        /**
         * Private, so only createInstance writes the radio flag.
         */
        private const val IS_RADIO = "IS_RADIO"
    }
}
