/*
 * Reports app analytics to Firebase Analytics, turning each call into a named event with a Bundle
 * of parameters. HTTP failures become api_error, V2 events become SHOW, the newest screen in an
 * event history becomes page_view, and a playback start becomes playback_started. sendEventHistory
 * forwards to updateEventHistory, and the FirebaseAnalytics instance is fetched once at
 * construction.
 */
package com.welmeren.common.analytics

import android.app.Application
import android.os.Bundle
import android.text.format.DateUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.welmeren.common.data.datasources.SharedPrefDataSource
import com.welmeren.common.data.models.api.models.AnalyticsV2
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.common.utils.GAHelper
import retrofit2.HttpException

class FirebaseAnalyticsClient(application: Application) : AnalyticsClient(application) {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(application)

    override fun sendEventHistory(screenName: String?, eventHistory: MutableList<String>?) {
        updateEventHistory(screenName, eventHistory)
    }

    override fun trackError(throwable: Throwable) {
        // Only retrofit HttpException is reported; any other throwable is dropped without an
        // event.
        if (throwable is HttpException) {
            val request = throwable.response()?.raw()?.request

            // Missing parts never throw: no request gives an empty url and method, and no raw
            // response gives code -1.
            val apiUrl = request?.url?.toString() ?: ""
            val apiMethod = request?.method ?: ""
            val apiCode = throwable.response()?.raw()?.code ?: -1

            val bundle = Bundle()
            // take(99) keeps at most 99 characters, so a 150-character URL is sent as its first
            // 99.
            bundle.putString("api_url", apiUrl.take(99))
            bundle.putString("api_method", apiMethod.take(99))
            bundle.putInt("api_code", apiCode)

            analytics.logEvent("api_error", bundle)
        }
    }

    override fun trackV2Event(eventData: AnalyticsV2?) {
        eventData?.let {
            // Every V2 event goes out under the same name, with its fields flattened by
            // GAHelper.toBundle; a null event sends nothing.
            analytics.logEvent("SHOW", GAHelper.toBundle(it))
        }
    }

    override fun updateEventHistory(screenName: String?, eventHistory: MutableList<String>?) {
        eventHistory?.let {
            // Only the last entry is sent: for ["home", "detail"] the title is "detail". A null or
            // empty list sends nothing.
            if (it.isNotEmpty()) {
                val title = it[it.size - 1]

                val bundle = Bundle()
                bundle.putString("title", title)

                analytics.logEvent("page_view", bundle)
            }
        }
    }

    override fun trackPlayback(
        preferenceClient: SharedPrefDataSource?,
        item: PlaybackItem?,
        origin: String?,
        sectionCode: String?,
        itemCode: String?
    ) {
        val bundle = Bundle()
        bundle.putString("menu_item_origin", itemCode)
        bundle.putString("section_title", item?.sectionTitle())
        bundle.putString("series_name", item?.analytics()?.seriesName())
        bundle.putString("external_id", item?.externalId())
        // formatElapsedTime reads seconds, so 3725 becomes "1:02:05"; a null duration leaves the
        // key out.
        item?.duration()?.let {
            bundle.putString("duration", DateUtils.formatElapsedTime(it))
        }
        // Calling toString on a nullable gives the text "null", so with a null item these keys
        // hold "null" rather than being absent.
        bundle.putString("categories", item?.categories().toString())
        bundle.putString("origin", origin)
        // Some values go under two keys: season number as season_number and season, episode title
        // as episode_title and title, and categories as categories and type.
        bundle.putString("season_number", item?.seasonNumber().toString())
        bundle.putString("season", item?.seasonNumber().toString())
        bundle.putString(
            "episode_number",
            item?.episodeNumber().toString()
        )
        bundle.putString(
            "episode_title",
            item?.episodeTitle().toString()
        )
        bundle.putString("title", item?.episodeTitle().toString())
        bundle.putString("type", item?.categories().toString())

        analytics.logEvent("playback_started", bundle)
    }
}
