/*
 * Fetches a show by its kind and id, or a series by id, from the API data source; nothing is
 * cached or mapped here.
 */
package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.SeriesResponse;
import com.welmeren.common.data.models.api.ShowResponse;

import io.reactivex.Observable;

/** Shows and their details. */
public class ShowRepository {

  private final APIDataSource apiDataSource;

  public ShowRepository(APIDataSource apiDataSource) {
    this.apiDataSource = apiDataSource;
  }

  /** A show, of the given kind (a live channel's programme, an episode, ...). */
  public Observable<ShowResponse> getShow(TileType tileType, String showId) {
    // A null tileType falls back to VOD's value, so a caller that does not know the kind still
    // gets a lookup; otherwise the type's own value is sent.
    return apiDataSource.getShow(tileType == null ? TileType.VOD.getValue() : tileType.getValue(), showId);
  }

  public Observable<SeriesResponse> getSeries(String seriesId) {
    return apiDataSource.getSeries(seriesId);
  }
}
