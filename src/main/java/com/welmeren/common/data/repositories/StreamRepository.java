package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.models.api.DownloadsResponse;

import io.reactivex.Observable;

/** The streams and downloads that play content. */
public class StreamRepository {

  private final APIDataSource apiDataSource;

  public StreamRepository(APIDataSource apiDataSource) {
    this.apiDataSource = apiDataSource;
  }

  /** The download link of a show. */
  public Observable<DownloadsResponse> getDownload(String showId) {
    return apiDataSource.getDownload(showId);
  }
}
