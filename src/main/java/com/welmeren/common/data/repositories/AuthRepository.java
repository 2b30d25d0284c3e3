package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;

import io.reactivex.Observable;

/** Signs the user in and out and keeps the session alive. */
public class AuthRepository {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;

  public AuthRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** Asks the API to extend the signed-in user's session. */
  public Observable<BfbsRenewSessionResponse> renewBfbsSession() {
    return apiDataSource.renewBfbsSession("Bearer " + sharedPrefDataSource.getAuthToken());
  }
}
