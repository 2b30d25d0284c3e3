package com.welmeren.common.data.datasources;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The app's content and account API. */
public interface APIDataSource {

  @GET("startup")
  Observable<StartUpFile> getStartUpFile(@Query("version") String appVersion);

  @POST("bfbs/session/renew")
  Observable<BfbsRenewSessionResponse> renewBfbsSession(@Header("Authorization") String token);

  /** Answers with the status code alone: below 400 while the session lives. */
  @GET("session")
  Observable<Response<Void>> checkSession(@Header("Authorization") String token);

  @GET("users/{userId}/subscriptions")
  Observable<List<ApiSubscription>> getSubscriptions(@Path("userId") String userId, @Header("Authorization") String token);

  @POST("users/{userId}/receipts")
  Observable<List<ApiSubscription>> postReceipt(@Path("userId") String userId, @Body InAppPurchaseModel purchase,
      @Header("Authorization") String token);

  @GET("users/{userId}/watchlist")
  Observable<List<String>> getWatchlist(@Path("userId") String userId, @Header("Authorization") String token);
}
