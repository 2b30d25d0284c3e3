package com.welmeren.presentation.details.series;

import androidx.lifecycle.LiveData;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.SeriesResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.series.BaseSeriesViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.SeriesUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The phone's series details: the series with its seasons, extras and the buttons the account's
 * state calls for, reloaded on refresh; the shows its episodes play; the watchlist; downloads.
 */
public class NewSeriesViewModel extends BaseSeriesViewModel {

    /** Whether someone is signed in, as the access rules read it. */
    public boolean accountState;
    /** The entitlements the signed-in user holds. */
    public List<String> userEntitlements = Collections.emptyList();

    @Override
    public void inject(SSActivityComponent component) {
        ((NewSeriesActivityComponent) component).inject(this);
    }

    /** Shows the episodes' downloads again when one changes state. */
    private final DownloadManager.Listener downloadListener = new DownloadManager.Listener() {
        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            refresh();
        }
    };

    /** The series now, and again after each refresh or download change. */
    public Observable<SeriesUiModel> loadSeries(String seriesId) {
        ssDownloadsManager.downloadManager().removeListener(downloadListener);
        ssDownloadsManager.downloadManager().addListener(downloadListener);
        return reloads().switchMap(reload -> showRepository.getSeries(seriesId)
                .doOnSubscribe(d -> getLoadingLiveData().postValue(true))
                .doFinally(() -> getLoadingLiveData().postValue(false))
                .map(this::toUiModel));
    }

    public LiveData<Boolean> getLoading() {
        return getLoadingLiveData();
    }

    private SeriesUiModel toUiModel(SeriesResponse response) {
        updateAccountState();
        SeriesUiModel series = toSeries(response);
        attachDownloads(series.getSeasons());
        List<SectionUiModel> extras = series.getExtraSections();
        boolean entitled = getEntitlementChecker().isEntitled(response.getRequiredTags());
        series.showLogin = !accountState && !entitled;
        series.showSubscribe = accountState && !entitled && accountDataSource.isSubscriptionEnabled();
        series.purchaseId = accountState && !getEntitlementChecker().isEntitled(response.getPurchaseTags())
                ? response.getPurchaseId() : null;
        series.price = response.getPrice();
        series.extras = extras.isEmpty() ? Collections.emptyList() : extras.get(0).getTiles();
        if (response.getTrailer() != null) {
            series.hasTrailer = true;
            series.trailer = ShowMapper.map(new ShowResponse(response.getTrailer()), "", false);
        }
        return series;
    }

    /** Marks each episode with its download on this device, if it has one. */
    private void attachDownloads(List<SectionUiModel> seasons) {
        DownloadIndex downloads = ssDownloadsManager.downloadManager().getDownloadIndex();
        for (SectionUiModel season : seasons) {
            for (TileItemUiModel tile : season.getTiles()) {
                try {
                    tile.download = downloads.getDownload(tile.getId());
                } catch (IOException e) {
                    tile.download = null;
                }
            }
        }
    }

    @Override
    protected void onCleared() {
        ssDownloadsManager.downloadManager().removeListener(downloadListener);
        super.onCleared();
    }

    private void updateAccountState() {
        accountState = !isUserSignedOut();
        userEntitlements = accountDataSource.getEntitlementNames();
    }

    public List<ApiSubscription> getSubscriptions() {
        return accountDataSource.getSubscriptions();
    }

    public boolean isLoggedIn() {
        return accountDataSource.isLoggedIn();
    }

    /** Sold by purchase rather than by subscription: it needs a tag no plan of the account's subscriptions gives. */
    public boolean isPayPerView(TileItemUiModel tile) {
        return Utils.hasValue(tile.getRequiredTags()) && !Utils.isFree(tile.getRequiredTags())
                && !getEntitlementChecker().isEntitled(tile.getRequiredTags());
    }

    public Observable<List<String>> addToWatchlist(String seriesId, String title) {
        analyticsManager.trackEvent("watchlist", "add " + title);
        return watchlistDataSource.add(seriesId).doOnNext(list -> refresh());
    }

    /** Downloads the episode for offline play. */
    public void startDownload(String showId, String title) {
        requestDownload(showId, TileType.VOD);
    }

    /** A download in progress pauses; a paused or failed one resumes; a finished one stays. */
    public void onDownloadStateClicked(int state, String showId) {
        if (state == Download.STATE_DOWNLOADING || state == Download.STATE_QUEUED) {
            ssDownloadsManager.downloadManager().setStopReason(showId, 1);
        } else if (state == Download.STATE_STOPPED || state == Download.STATE_FAILED) {
            ssDownloadsManager.downloadManager().setStopReason(showId, Download.STOP_REASON_NONE);
            if (state == Download.STATE_FAILED) {
                requestDownload(showId, TileType.VOD);
            }
        }
    }
}
