package com.welmeren.common.data.datasources;

import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;

import io.reactivex.Observable;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The app's content and account API. */
public interface APIDataSource {

  @POST("bfbs/session/renew")
  Observable<BfbsRenewSessionResponse> renewBfbsSession(@Header("Authorization") String token);
}
