/*
 * Fetches the signed-in user's rentals as tiles, reading the user id and auth token from shared
 * preferences and sending the token as a Bearer value.
 */
package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.Tile;

import java.util.List;

import io.reactivex.Observable;

/** What the signed-in user has rented. */
public class RentalsRepository {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;

  public RentalsRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  public Observable<List<Tile>> getRentals() {
    // Id and token are read when getRentals is called, so an Observable made before a sign-in
    // keeps the old values.
    return apiDataSource.getRentals(sharedPrefDataSource.getUserId(), "Bearer " + sharedPrefDataSource.getAuthToken());
  }
}
