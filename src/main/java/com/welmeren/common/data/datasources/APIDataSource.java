/*
 * Declares the app's HTTP calls as a Retrofit interface; each method names a path relative to the
 * API base URL, or takes a full URL through @Url. Most calls return an RxJava Observable;
 * getActiveSubscription returns a Single and fetchSections a Call. Calls for a user put the userId
 * in the path and pass the session token in the Authorization header. Login and registration send
 * form fields, while signup, receipts and device checks send an object as the request body.
 */
package com.welmeren.common.data.datasources;

import com.billing.InAppPurchaseModel;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.MMAuthLoginResponse;
import com.welmeren.common.data.models.api.MMAuthResponse;
import com.welmeren.common.data.models.api.MMAuthSignupRequestBody;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.SeriesResponse;
import com.welmeren.common.data.models.api.SectionsResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.presentation.models.CompetitionUiModel;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRegisterResponse;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeCheck;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;
import com.welmeren.common.data.models.api.models.bfbs.BfbsResetPasswordResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The app's content and account API. */
public interface APIDataSource {

  /**
   * The app version is sent as the version query parameter.
   */
  @GET("startup")
  Observable<StartUpFile> getStartUpFile(@Query("version") String appVersion);

  /**
   * Sends the current token in the header; the answer is a BFBS session response.
   */
  @POST("bfbs/session/renew")
  Observable<BfbsRenewSessionResponse> renewBfbsSession(@Header("Authorization") String token);

  /** Answers with the status code alone: below 400 while the session lives. */
  @GET("session")
  Observable<Response<Void>> checkSession(@Header("Authorization") String token);

  /**
   * The user's subscriptions, read with their token.
   */
  @GET("users/{userId}/subscriptions")
  Observable<List<ApiSubscription>> getSubscriptions(@Path("userId") String userId, @Header("Authorization") String token);

  /**
   * Sends a store purchase as the request body and answers with a list of subscriptions.
   */
  @POST("users/{userId}/receipts")
  Observable<List<ApiSubscription>> postReceipt(@Path("userId") String userId, @Body InAppPurchaseModel purchase,
      @Header("Authorization") String token);

  /**
   * POST and DELETE on the same path add and remove one item; both answer with a list of strings.
   */
  @POST("users/{userId}/watchlist/{contentId}")
  Observable<List<String>> addToWatchlist(@Path("userId") String userId, @Path("contentId") String contentId,
                                          @Header("Authorization") String token);

  @DELETE("users/{userId}/watchlist/{contentId}")
  Observable<List<String>> removeFromWatchlist(@Path("userId") String userId, @Path("contentId") String contentId,
                                               @Header("Authorization") String token);

  /**
   * The search text goes in the q query parameter.
   */
  @GET("search")
  Observable<SectionsResponse<Tile>> search(@Query("q") String query);

  /**
   * Needs no token.
   */
  @GET("series/{id}")
  Observable<SeriesResponse> getSeries(@Path("id") String seriesId);

  /**
   * The user's rentals, as tiles.
   */
  @GET("users/{userId}/rentals")
  Observable<List<Tile>> getRentals(@Path("userId") String userId, @Header("Authorization") String token);

  /**
   * Reads the same watchlist path that the add and remove calls change.
   */
  @GET("users/{userId}/watchlist")
  Observable<List<String>> getWatchlist(@Path("userId") String userId, @Header("Authorization") String token);

  /** A page's sections, by the page's path or full URL. */
  @GET
  Observable<SectionsResponse<Tile>> getSections(@Url String url);

  /**
   * Returns a Call rather than an Observable, so the caller runs or enqueues it itself. Retrofit
   * leaves the limit parameter out of the URL when it is null.
   */
  @GET
  Call<APIResponse<SectionsResponse<Tile>>> fetchSections(@Url String url, @Query("limit") Integer limit);

  /**
   * Fetches by type and id in the path; the overload below takes a whole info path and extra query
   * parameters.
   */
  @GET("shows/{type}/{id}")
  Observable<ShowResponse> getShow(@Path("type") String type, @Path("id") String showId);

  /** A show by its info path ("show/{id}", "replay/info/{id}", "epg/info/{id}"). */
  @GET
  Observable<APIResponse<ShowResponse>> getShow(@Url String infoPath, @QueryMap Map<String, String> params);

  /**
   * forDownload is sent as download=true or download=false; the token comes in the header.
   */
  @GET("streams/{type}/{id}")
  Observable<PlayerStream> getPlayerStream(@Path("type") String type, @Path("id") String showId,
                                           @Query("download") boolean forDownload, @Header("Authorization") String token);

  /**
   * Needs no token.
   */
  @GET("shows/{id}/download")
  Observable<DownloadsResponse> getDownload(@Path("id") String showId);

  /**
   * Answers directly with UI models; the single-event call below does the same for one id.
   */
  @GET("events")
  Observable<List<LiveEventItemUiModel>> getLiveEvents();

  @GET("events/{id}")
  Observable<LiveEventItemUiModel> getLiveEvent(@Path("id") String id);

  /**
   * Resume points for the user, sent with their token.
   */
  @GET("users/{userId}/resume")
  Observable<List<ResumePlayUiModel>> getResumePlay(@Path("userId") String userId, @Header("Authorization") String token);

  /**
   * The whole URL comes from the caller.
   */
  @GET
  Observable<List<CompetitionUiModel>> getCompetitions(@Url String url);

  /**
   * Sent form-encoded; Retrofit leaves out a field whose value is null, such as a missing
   * advertising id.
   */
  @FormUrlEncoded
  @POST("login")
  Observable<MMAuthLoginResponse> login(@Field("email") String email, @Field("password") String password,
                                        @Field("advertisingId") String advertisingId);

  /**
   * The request body carries the new account's details.
   */
  @POST("signup")
  Observable<MMAuthResponse> signup(@Body MMAuthSignupRequestBody body);

  /**
   * Exchanges an authorisation code for an auth response.
   */
  @FormUrlEncoded
  @POST("token")
  Observable<MMAuthResponse> requestToken(@Field("code") String authCode);

  /**
   * Registration through form fields, including the marketing opt-in as a boolean.
   */
  @FormUrlEncoded
  @POST("register")
  Observable<MMAuthLoginResponse> register(@Field("firstName") String firstName, @Field("password") String password,
                                           @Field("lastName") String lastName, @Field("email") String email,
                                           @Field("marketingOptIn") boolean marketingOptIn);

  /** BFBS: registers an e-mail; the server mails it a password and answers with a message. */
  @FormUrlEncoded
  @POST("bfbs/register")
  Observable<BfbsRegisterResponse> registerBfbs(@Field("email") String email);

  /** BFBS: logs in with the mailed password alone. */
  @FormUrlEncoded
  @POST("bfbs/login")
  Observable<MMAuthLoginResponse> loginBfbs(@Field("password") String password);

  /**
   * Sent with the e-mail alone; no token is needed.
   */
  @FormUrlEncoded
  @POST("bfbs/reset-password")
  Observable<BfbsResetPasswordResponse> resetBfbsPassword(@Field("email") String email);

  /**
   * The profile of the user who owns the token.
   */
  @GET("me")
  Observable<MmUser> getUserProfile(@Header("Authorization") String token);

  /**
   * Answers with a single boolean for the user.
   */
  @GET("users/{userId}/eligibility")
  Observable<Boolean> checkEligibility(@Path("userId") String userId, @Header("Authorization") String token);

  /**
   * A Single, so it emits one value or an error.
   */
  @GET("users/{userId}/active-subscription")
  Single<ActiveSubscription> getActiveSubscription(@Path("userId") String userId, @Header("Authorization") String token);

  /** A new device code for this TV to show. */
  @POST("device/code")
  Observable<DeviceFlowModel> getDeviceFlowCode();

  /**
   * The body carries the device code to check.
   */
  @POST("device/token")
  Observable<DeviceFlowResponse> checkDeviceFlowCode(@Body DeviceFlowCodeCheck check);

  /**
   * A Response of Void, so the caller learns only the status of the activation.
   */
  @FormUrlEncoded
  @POST("device/activate")
  Observable<Response<Void>> activateDeviceFlow(@Field("code") String code, @Header("Authorization") String token);
}
