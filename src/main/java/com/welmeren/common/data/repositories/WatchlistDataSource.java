package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** The ids of the content on the signed-in user's watchlist. */
public class WatchlistDataSource {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;
  private volatile List<String> ids = Collections.emptyList();

  public WatchlistDataSource(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** Fetches the watchlist again; a failure keeps the ids known before. */
  public void refresh() {
    getWatchlist().subscribeOn(Schedulers.io()).subscribe(list -> { }, Throwable::printStackTrace);
  }

  /** The watchlist as the API has it now. */
  public Observable<List<String>> getWatchlist() {
    return apiDataSource.getWatchlist(sharedPrefDataSource.getUserId(), "Bearer " + sharedPrefDataSource.getAuthToken())
        .doOnNext(list -> ids = list);
  }

  public boolean contains(String contentId) {
    return ids.contains(contentId);
  }

  /** Adds the content to the watchlist; emits the watchlist as it now stands. */
  public Observable<List<String>> add(String contentId) {
    return apiDataSource.addToWatchlist(sharedPrefDataSource.getUserId(), contentId, "Bearer " + sharedPrefDataSource.getAuthToken())
        .doOnNext(list -> ids = list);
  }

  public Observable<List<String>> remove(String contentId) {
    return apiDataSource.removeFromWatchlist(sharedPrefDataSource.getUserId(), contentId, "Bearer " + sharedPrefDataSource.getAuthToken())
        .doOnNext(list -> ids = list);
  }
}
