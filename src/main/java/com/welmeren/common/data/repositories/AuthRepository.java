package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.MMAuthLoginResponse;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRegisterResponse;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeCheck;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse;
import com.welmeren.common.data.models.api.models.bfbs.BfbsRenewSessionResponse;
import com.welmeren.common.data.models.api.models.bfbs.BfbsResetPasswordResponse;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.presentation.models.NewSubscriptionPlanUiModel;
import com.welmeren.common.presentation.models.NewSubscriptionUiModel;
import com.welmeren.presentation.auth.newLogin.MmUserAccountDetails;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;

/** Signs the user in and out and keeps the session alive. */
public class AuthRepository {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;
  public final AccountDataSource accountDataSource;
  /** The account API: log in, sign up and tokens; it lives on the app's API server. */
  public final APIDataSource mmAuthApi;

  public AuthRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource,
                        AccountDataSource accountDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
    this.accountDataSource = accountDataSource;
    this.mmAuthApi = apiDataSource;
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
    sharedPrefDataSource.setUserEmail(null);
    sharedPrefDataSource.setFullName(null);
    sharedPrefDataSource.setUserCreatedAt(null);
    return Observable.just(true);
  }

  /** Drops a session a failed call may have left half made, as signOut does. */
  public Observable<Boolean> resetSession() {
    return signOut();
  }

  public boolean isLoggedIn() {
    return accountDataSource.isLoggedIn();
  }

  /** Whether content needing these entitlements is open to the user: none needed, or one held. */
  public boolean isEntitled(List<String> entitlements) {
    return accountDataSource.hasAccess(entitlements);
  }

  /** Whether content can be locked at all: this client sells subscriptions. */
  public boolean isAuthEnabled() {
    return accountDataSource.isSubscriptionEnabled();
  }

  /** Logs in with e-mail and password; emits the token the answer carries, the profile not yet read. */
  public Observable<MmUserAccountDetails> login(String email, String password) {
    return apiDataSource.login(email, password, null)
            .flatMap(response -> withProfile(new MmUserAccountDetails(response, null, null)));
  }

  /** Creates the account and logs it in, as login does. */
  public Observable<MmUserAccountDetails> register(String firstName, String password, String lastName, String email,
                                                   boolean marketingOptIn) {
    return apiDataSource.register(firstName, password, lastName, email, marketingOptIn)
            .flatMap(response -> withProfile(new MmUserAccountDetails(response, null, null)));
  }

  /** Logs in and keeps the session on this device. */
  public Observable<MmUser> signIn(String email, String password) {
    return apiDataSource.login(email, password, null).flatMap(this::keptSession);
  }

  /** The profile of the session a login answered with, the session kept. */
  private Observable<MmUser> keptSession(MMAuthLoginResponse response) {
    return getUserProfile(response.getAccessToken()).map(user -> {
      keepSession(response.getAccessToken(), user);
      return user;
    });
  }

  /** Keeps a session that a login answered with: the token, the user's id as this login type names it, e-mail, name, since when. */
  public void keepSession(String token, MmUser user) {
    sharedPrefDataSource.setAuthToken(token);
    sharedPrefDataSource.setSubscriptionToken(token);
    switch (LoginConfiguration.LOGIN.getLoginType()) {
      case EMAIL:
        sharedPrefDataSource.setUserId(user.legacyUserId);
        break;
      case MM_AUTH_V3:
      case MM_AUTH_V3_WEBVIEW:
        sharedPrefDataSource.setUserId(user.uuid);
        break;
      default:
        sharedPrefDataSource.setUserId(String.valueOf(user.id));
    }
    sharedPrefDataSource.setUserEmail(user.email);
    sharedPrefDataSource.setFullName(user.name);
    sharedPrefDataSource.setUserCreatedAt(user.createdAt);
  }

  private Observable<MmUserAccountDetails> withProfile(MmUserAccountDetails details) {
    return getUserProfile(details.getLoginResponse().getAccessToken()).map(user -> {
      details.setUser(user);
      return details;
    });
  }

  public Observable<MmUser> getUserProfile(String accessToken) {
    return apiDataSource.getUserProfile("Bearer " + accessToken);
  }

  /** BFBS: registers the e-mail; emits the server's message. */
  public Observable<String> registerBfbs(String email) {
    return apiDataSource.registerBfbs(email).map(BfbsRegisterResponse::getMessage);
  }

  /** BFBS: logs in with the mailed password and keeps the session. */
  public Observable<MmUser> loginBfbs(String password) {
    return apiDataSource.loginBfbs(password).flatMap(this::keptSession);
  }

  public Observable<BfbsResetPasswordResponse> resetBfbsPassword(String email) {
    return apiDataSource.resetBfbsPassword(email);
  }

  /** Whether the signed-in user may still start a free trial. */
  public Observable<Boolean> checkEligibility() {
    return apiDataSource.checkEligibility(sharedPrefDataSource.getUserId(), "Bearer " + sharedPrefDataSource.getAuthToken());
  }

  public Observable<DeviceFlowModel> getDeviceFlowCode() {
    return apiDataSource.getDeviceFlowCode();
  }

  /** Where the code stands; the model is the code being checked. */
  public Observable<DeviceFlowResponse> checkDeviceFlowCode(DeviceFlowModel model, DeviceFlowCodeCheck check) {
    return apiDataSource.checkDeviceFlowCode(check);
  }

  /** Activates a code a TV shows, for the user signed in on this device. */
  public Observable<Response<Void>> activateDeviceFlow(String code) {
    return apiDataSource.activateDeviceFlow(code, "Bearer " + sharedPrefDataSource.getAuthToken());
  }

  /** Whether any plan on offer grants one of these entitlements or passes the filter. */
  public boolean hasAvailablePlans(List<String> entitlementNames, List<String> planFilter) {
    for (List<NewSubscriptionUiModel> group : accountDataSource.getSubscriptionPlans().getPlanGroups().values()) {
      for (NewSubscriptionUiModel model : group) {
        if (entitlementNames.contains(model.getShortName()) || isPlanAvailable(model.getPlan(), planFilter)) {
          return true;
        }
      }
    }
    return false;
  }

  /** A plan passes a filter that names its product id; no filter, or an empty one, passes none. */
  public boolean isPlanAvailable(NewSubscriptionPlanUiModel plan, List<String> planFilter) {
    return plan != null && planFilter != null && planFilter.contains(plan.getExternalId());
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
