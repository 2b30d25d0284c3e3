package com.welmeren.common.presentation.series;

import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.models.api.SeriesResponse;
import com.welmeren.common.interactor.GetSectionsInteractor;
import com.welmeren.common.presentation.base.BaseContentViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.SeriesUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A series screen's view model: the series with its seasons, reloaded when the watchlist changes;
 * the show an episode plays and what plays after it; who may watch.
 */
public abstract class BaseSeriesViewModel extends BaseContentViewModel {

    /** The feature flags, as the TV series screen reads them. */
    public FeatureFlagDataSource featureFlags;

    private final MutableLiveData<SeriesUiModel> seriesLiveData = new MutableLiveData<>();

    /** The series now, and again after each refresh; each one also goes to getSeriesLiveData(). */
    public Observable<SeriesUiModel> getSeries(String seriesId) {
        featureFlags = getFeatureFlagDataSource();
        return reloads().switchMap(reload -> getShowRepository().getSeries(seriesId).map(this::toSeries))
                .doOnNext(seriesLiveData::postValue);
    }

    public MutableLiveData<SeriesUiModel> getSeriesLiveData() {
        return seriesLiveData;
    }

    /** The series with its seasons and extras as sections, and whether it is on the watchlist. */
    protected SeriesUiModel toSeries(SeriesResponse response) {
        SeriesUiModel series = new SeriesUiModel(response, GetSectionsInteractor.toSectionUiModels(response.getSeasons()),
                GetSectionsInteractor.toSectionUiModels(response.getExtras()));
        series.inWatchlist = getWatchlistDataSource().contains(response.getId());
        return series;
    }

    /** The show an episode tile plays, streamed as the tile says. */
    public Observable<ShowUiModel> getShow(TileItemUiModel tile) {
        return getShowRepository().getShow(tile.getType(), tile.getId())
                .map(response -> ShowMapper.map(response, tile.streamType == null ? "" : tile.streamType, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The episodes after this one, through the later seasons, that the account may watch (the
     * player would be refused the others).
     */
    public ArrayList<TileItemUiModel> getPlaylist(SeriesUiModel series, TileItemUiModel tile) {
        ArrayList<TileItemUiModel> playlist = new ArrayList<>();
        boolean after = false;
        for (SectionUiModel season : series.getSeasons()) {
            for (TileItemUiModel episode : season.getTiles()) {
                if (after && getEntitlementChecker().isEntitled(episode.getEntitlements())) {
                    playlist.add(episode);
                }
                after |= episode.getId().equals(tile.getId());
            }
        }
        return playlist;
    }

    /** Who a signed-in account is: whether it may watch, or would need a subscription first. */
    public RegisteredUserChecker getRegisteredUserChecker() {
        return new RegisteredUserChecker();
    }

    public Observable<List<String>> addToWatchlist(String seriesId) {
        return getWatchlistDataSource().add(seriesId).doOnNext(list -> refresh());
    }

    public Observable<List<String>> removeFromWatchlist(String seriesId) {
        return getWatchlistDataSource().remove(seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> refresh());
    }

    public class RegisteredUserChecker {

        /** Whether someone is signed in: content they are not entitled to is theirs to subscribe to. */
        public boolean hasAccess(List<String> entitlements) {
            return !isUserSignedOut();
        }

        /** Whether the signed-in account may watch content needing these entitlements. */
        public boolean canAccess(List<String> entitlements) {
            return !isUserSignedOut() && getEntitlementChecker().isEntitled(entitlements);
        }
    }
}
