package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import io.reactivex.Observable;

/** The streams and downloads that play content. */
public class StreamRepository {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;

  public StreamRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** The download link of a show. */
  public Observable<DownloadsResponse> getDownload(String showId) {
    return apiDataSource.getDownload(showId);
  }

  /** The stream that plays this item, for streaming or, with forDownload, for keeping on the device. */
  public Observable<PlayerStream> getPlayerStream(PlaybackItem item, boolean forDownload) {
    return apiDataSource.getPlayerStream(item.getTileType().getValue(), item.getId(), forDownload,
        "Bearer " + sharedPrefDataSource.getAuthToken());
  }
}
