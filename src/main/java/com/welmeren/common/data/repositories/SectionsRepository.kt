package com.welmeren.common.data.repositories

import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.datasources.AccountDataSource
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.interactor.GetSectionsInteractor
import com.welmeren.common.presentation.models.HomeUiModel
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.await

/** The sections of the app's pages and the tiles in them, and what the user's subscriptions open. */
class SectionsRepository(
    private val apiDataSource: APIDataSource,
    private val accountDataSource: AccountDataSource
) {
    fun getSections(url: String): Observable<SectionsResponse<Tile>> = apiDataSource.getSections(url)

    /** The page at the URL as its sections, such as a day of the EPG. */
    fun getHome(url: String): Observable<HomeUiModel> = getSections(url).map {
        HomeUiModel.builder().setSections(GetSectionsInteractor.toSectionUiModels(it.sections)).build()
    }

    /** What the text finds, as sections by kind. */
    fun search(query: String): Observable<SectionsResponse<Tile>> = apiDataSource.search(query)

    suspend fun fetchSections(url: String?, limit: Int?): APIResponse<SectionsResponse<Tile>> {
        val call: Call<APIResponse<SectionsResponse<Tile>>> = apiDataSource.fetchSections(url, limit)
        return call.await()
    }

    /** Whether the user holds a subscription beyond what every user has. */
    fun hasActiveSubscription(): Boolean = accountDataSource.isSubscribed()

    /** Whether content with these entitlements is open to the user: free, or one of them held. */
    fun isShowAccessible(entitlements: List<String>?): Boolean = accountDataSource.hasAccess(entitlements)
}
