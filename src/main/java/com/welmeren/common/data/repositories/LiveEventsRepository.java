/*
 * Passes live-event requests to the API data source: the whole list through getLiveEvents and one
 * event by id through getLiveEvent, with no caching or mapping of what comes back.
 */
package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;

import java.util.List;

import io.reactivex.Observable;

/** The live events: the list, and one event's current state. */
public class LiveEventsRepository {

  private final APIDataSource apiDataSource;

  public LiveEventsRepository(APIDataSource apiDataSource) {
    this.apiDataSource = apiDataSource;
  }

  public Observable<List<LiveEventItemUiModel>> getLiveEvents() {
    return apiDataSource.getLiveEvents();
  }

  public Observable<LiveEventItemUiModel> getLiveEvent(String id) {
    return apiDataSource.getLiveEvent(id);
  }
}
