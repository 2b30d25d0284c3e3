package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import java.util.Collections;
import java.util.List;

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
    apiDataSource.getWatchlist(sharedPrefDataSource.getUserId(), "Bearer " + sharedPrefDataSource.getAuthToken())
        .subscribeOn(Schedulers.io())
        .subscribe(list -> ids = list, Throwable::printStackTrace);
  }
}
