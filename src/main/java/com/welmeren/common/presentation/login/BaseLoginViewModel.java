package com.welmeren.common.presentation.login;

import androidx.lifecycle.MutableLiveData;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;
import com.realstories.android.R;
import com.welmeren.common.data.AuthStatusSS;
import com.welmeren.common.data.BfbsAuthStatus;
import com.welmeren.common.data.models.api.models.bfbs.BfbsResetPasswordResponse;
import com.welmeren.common.presentation.base.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Logs a user in on a TV: with e-mail and password against the app's API, through Auth0, or with
 * the single password of the BFBS flow; then fetches the account's subscriptions. It also carries
 * what the sign-up form collects to the step that registers.
 */
public abstract class BaseLoginViewModel extends BaseViewModel {

    private static final String AUTH0_CONNECTION = "Username-Password-Authentication";

    private final MutableLiveData<AuthStatusSS> authStatus = new MutableLiveData<>();
    private final MutableLiveData<AuthenticationException> authError = new MutableLiveData<>();
    private final MutableLiveData<BfbsAuthStatus> bfbsAuthStatus = new MutableLiveData<>();
    private final MutableLiveData<BfbsResetPasswordResponse> resetPasswordResponse = new MutableLiveData<>();

    // What the sign-up form collects.
    public String email;
    public String password;
    public String phone;
    public Boolean marketingOptIn = false;
    public String gender;
    public String countryCode;

    public MutableLiveData<AuthStatusSS> getAuthStatus() {
        return authStatus;
    }

    public MutableLiveData<AuthenticationException> getAuthError() {
        return authError;
    }

    public MutableLiveData<BfbsAuthStatus> getBfbsAuthStatus() {
        return bfbsAuthStatus;
    }

    public MutableLiveData<BfbsResetPasswordResponse> getResetPasswordResponse() {
        return resetPasswordResponse;
    }

    /** Logs in with e-mail and password, then fetches the subscriptions (a pending receipt first). */
    public void defaultLogin(String email, String password) {
        addDisposable(getAuthRepository().signIn(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> fetchSubscriptions(this::onLoggedIn), this::onLoginError));
    }

    private void onLoggedIn() {
        authStatus.postValue(new AuthStatusSS(AuthStatusSS.SUCCESS));
    }

    private void onLoginError(Throwable error) {
        getLoadingLiveData().postValue(false);
        authStatus.postValue(new AuthStatusSS(AuthStatusSS.FAILURE, serverMessage(error)));
    }

    /** The "message" of an HTTP error's JSON body, or null. */
    public static String serverMessage(Throwable error) {
        try {
            return com.google.gson.JsonParser.parseString(((HttpException) error).response().errorBody().string())
                    .getAsJsonObject().get("message").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Logs in at Auth0; the listener hears once the subscriptions are in, getAuthError of a refusal. */
    public void loginWithAuth0(String email, String password, OnApiSubscriptionsFetchedListener listener) {
        auth0().login(email, password, AUTH0_CONNECTION).start(auth0Callback(listener));
    }

    /** Creates the account of the sign-up form at Auth0 with this password and logs it in. */
    public void fetchSubscriptions(String password, String phone, OnApiSubscriptionsFetchedListener listener) {
        auth0().signUp(email, password, AUTH0_CONNECTION).start(auth0Callback(listener));
    }

    private AuthenticationAPIClient auth0() {
        return new AuthenticationAPIClient(new Auth0(getResourceProvider().getString(R.string.auth0_client_id),
                getResourceProvider().getConfigString(R.string.auth0_domain)));
    }

    private BaseCallback<Credentials, AuthenticationException> auth0Callback(OnApiSubscriptionsFetchedListener listener) {
        return new BaseCallback<Credentials, AuthenticationException>() {
            @Override
            public void onSuccess(Credentials credentials) {
                String token = credentials.getAccessToken();
                addDisposable(getAuthRepository().getUserProfile(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {
                            getAuthRepository().keepSession(token, user);
                            fetchSubscriptions(listener);
                        }, error -> authError.postValue(new AuthenticationException(error.getMessage()))));
            }

            @Override
            public void onFailure(AuthenticationException error) {
                authError.postValue(error);
            }
        };
    }

    /** BFBS: registers the e-mail; the server sends the password to it. */
    public void registerBfbs(String email) {
        this.email = email;
        bfbs(getAuthRepository().registerBfbs(email).map(message -> BfbsAuthStatus.REGISTER_SUCCESS.setMessage(message)),
                BfbsAuthStatus.REGISTER_ERROR);
    }

    /** BFBS: logs in with the password the server sent. */
    public void loginBfbs(String password) {
        bfbs(getAuthRepository().loginBfbs(password).map(user -> BfbsAuthStatus.LOGIN_SUCCESS.setMessage(
                getResourceProvider().getString(R.string.login_success_message))), BfbsAuthStatus.LOGIN_ERROR);
    }

    private void bfbs(Observable<BfbsAuthStatus> call, BfbsAuthStatus failure) {
        addDisposable(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bfbsAuthStatus::postValue, error -> {
                    String message = serverMessage(error);
                    bfbsAuthStatus.postValue(failure.setMessage(message != null ? message
                            : getResourceProvider().getString(R.string.unknown_error)));
                }));
    }

    /** BFBS: asks the server to send a new password to the e-mail registered here. */
    public void resetPassword() {
        addDisposable(getAuthRepository().resetBfbsPassword(email != null ? email : getSharedPrefDataSource().getUserEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resetPasswordResponse::postValue,
                        error -> resetPasswordResponse.postValue(new BfbsResetPasswordResponse(false, serverMessage(error)))));
    }
}
