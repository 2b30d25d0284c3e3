/*
 * Turns the rentals repository's rental list into tile items and posts them to tileItems. It also
 * asks for a rental fetch whenever the subscriptions stream emits a non-empty list, and it loads a
 * series or a show into LiveData on request. Each Rx subscription is handed to addDisposable so it
 * is tied to the view model's lifetime. Nothing is observed until observeRentals is called, and
 * seriesRepository must be assigned before loadSeries runs.
 */
package com.welmeren.common.presentation.rentals

import androidx.lifecycle.MutableLiveData
import com.welmeren.common.R
import com.welmeren.common.data.mappers.enums.AssetType
import com.welmeren.common.data.mappers.enums.LogoPosition
import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.data.repositories.SeriesRepository
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.common.presentation.models.SeriesUiModel
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import io.reactivex.schedulers.Schedulers

abstract class BaseRentalsViewModel : BaseViewModel() {

    val tileItems = MutableLiveData<List<TileItemUiModel>>()

    val show = MutableLiveData<ShowUiModel>()
    val series = MutableLiveData<SeriesUiModel>()

    /**
     * Must be assigned before loadSeries, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var seriesRepository: SeriesRepository

    fun observeRentals() {
        addDisposable(rentalsRepository.rentalList.subscribe { rentalModels ->
            val tileItems = ArrayList<TileItemUiModel>()

            for (rentalObj in rentalModels) {
                // Only id, title, image, type and entitlements come from the rental; a missing
                // image becomes an empty category string, and the other fields get fixed defaults.
                val tileItem = TileItemUiModel.newBuilder()
                        .id(rentalObj.id)
                        .title(rentalObj.title)
                        .tileText("")
                        .genre("")
                        .channelLogoPosition(LogoPosition.UNKNOWN)
                        .showChannelLogo(false)
                        .category(rentalObj.image ?: "")
                        .sectionTileCount(0)
                        .tileType(TileType.forType(rentalObj.type))
                        .assetType(AssetType.VIDEO)
                        .allowWatch(true)
                        .entitlements(rentalObj.entitlements)
                        .build()

                tileItem.expiryDate = rentalObj.expiryDate
                // A null redeemed or lifetime flag counts as false, so the tile always carries a
                // definite boolean.
                tileItem.isRedeemed = rentalObj.redeemed ?: false
                tileItem.isLifetime = rentalObj.lifetime ?: false

                tileItems.add(tileItem)
            }

            // The whole list is replaced on every emission, and postValue lets this run off the
            // main thread.
            this.tileItems.postValue(tileItems)
        })

        addDisposable(accountDataSource.observeSubscriptions().subscribe { subscriptions ->
            if (subscriptions.isNotEmpty()) {
                // The fetch result is not consumed here; tileItems changes only when rentalList
                // emits.
                rentalsRepository.fetchRentals(resourceProvider.getString(R.string.client_uuid_key))
            }
        })
    }

    /**
     * If getSeries returns null, nothing is subscribed and addDisposable receives null; errors are
     * only printed.
     */
    fun loadSeries(seriesId: String?) {
        val disposable = seriesRepository.getSeries(seriesId)
                ?.subscribeOn(Schedulers.b())
                ?.subscribe(
                        series::postValue,
                        { it?.printStackTrace() }
                )

        addDisposable(disposable)
    }

    fun loadShow(tileItem: TileItemUiModel?) {
        // The show is posted only when one of its entitlements equals one of the tile's
        // entitlements. The break leaves only the inner loop, so several matching entitlements
        // post the same show several times. A null tile or null tile entitlements skips every
        // iteration, and nothing is posted.
        val disposable = showRepository.getShow(TileType.VOD, tileItem?.id(), "", this)
                ?.subscribeOn(Schedulers.b())
                ?.subscribe(
                        { show ->
                            show?.entitlements()?.forEach { series ->
                                val rentalEntitlements = tileItem?.entitlements() ?: return@forEach
                                for (rentalSeries in rentalEntitlements) {
                                    if (series == rentalSeries) {
                                        this.show.postValue(show)
                                        break
                                    }
                                }
                            }
                        },
                        { it?.printStackTrace() }
                )

        addDisposable(disposable)
    }
}
