package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;

import java.util.List;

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

  /** The status code of a session check: below 400 while the signed-in session lives. */
  public Observable<Integer> checkSession() {
    return apiDataSource.checkSession("Bearer " + sharedPrefDataSource.getAuthToken()).map(response -> response.code());
  }

  /** Forgets the signed-in user on this device, at once; emits true. */
  public Observable<Boolean> signOut() {
    sharedPrefDataSource.setAuthToken(null);
    sharedPrefDataSource.setSubscriptionToken(null);
    sharedPrefDataSource.setUserId(null);
    return Observable.just(true);
  }

  /**
   * Whether a signed-in user may open content that needs these entitlements, given the ones they
   * hold: content that needs none is open to them.
   */
  public boolean hasAccess(List<String> required, List<String> held) {
    if (sharedPrefDataSource.getAuthToken() == null) {
      return false;
    }
    if (required == null || required.isEmpty()) {
      return true;
    }
    for (String entitlement : required) {
      if (held.contains(entitlement)) {
        return true;
      }
    }
    return false;
  }
}
