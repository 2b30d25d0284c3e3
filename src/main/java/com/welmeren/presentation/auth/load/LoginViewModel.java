/*
 * Runs the MM sign-in chain for the loading steps. The auth repository's signIn yields an MmUser.
 * verifyReceipt then posts any pending in-app purchase or fetches the subscriptions. The result
 * reaches onLoginSuccess or handleLoginFailure on the main thread. Both of those post an
 * AuthStatusSS to getAuthStatus, which LoadAuthGSFragment observes to finish or pop its step.
 */
package com.welmeren.presentation.auth.load;

import com.billing.InAppPurchaseModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.realstories.android.R;
import com.welmeren.common.data.AuthStatusSS;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.login.BaseLoginViewModel;
import com.welmeren.presentation.auth.AuthGSComponent;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.StringReader;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public class LoginViewModel extends BaseLoginViewModel {
    /**
     * True when the configured login type is MM_AUTH or MM_AUTH_V3. It is read once, when the view
     * model is constructed.
     */
    public Boolean isMmAuth = LoginConfiguration.LOGIN.getLoginType() == LoginType.MM_AUTH
            || LoginConfiguration.LOGIN.getLoginType() == LoginType.MM_AUTH_V3;

    @Override
    public void inject(SSActivityComponent component) {
        ((AuthGSComponent) component).inject(this);
    }

    public void login(String email, String password) {
        // Network work runs on the io scheduler and results arrive on the main thread. Registering
        // the subscription with addDisposable ties it to the view model.
        addDisposable(getAuthRepository()
                .signIn(email, password)
                .flatMap(this::verifyReceipt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::handleLoginFailure));
    }

    /**
     * The bearer header comes from the stored session token, while the user id comes from the signed-in
     * MmUser. A stored purchase is posted first. Without one, only the subscriptions are fetched.
     */
    private ObservableSource<List<ApiSubscription>> verifyReceipt(MmUser token) throws Exception {
        String jws = "Bearer " + getSharedPrefDataSource().getAuthToken();
        InAppPurchaseModel receipt = getAccountDataSource().getPendingPurchase();
        if (receipt != null) {
            // logError runs on the main thread through doOnError, then the chain moves back to io
            // before the fallback request.
            return getPurchaseRepository().postPurchase(String.valueOf(token.id), receipt, jws)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(this::logError)
                    .observeOn(Schedulers.io())
                    .onErrorResumeNext((Throwable error) -> fallbackAuth(token, jws, error));
        } else {
            return getPurchaseRepository().getSubscriptions(String.valueOf(token.id), jws);
        }
    }

    private void logError(Throwable e) throws Exception {
        handleError(e, false, "");
    }

    private ObservableSource<List<ApiSubscription>> fallbackAuth(MmUser token, String jws, Throwable error) throws Exception {
        return getPurchaseRepository().getSubscriptions(String.valueOf(token.id), jws);
    }

    /**
     * Hands the list to onSubscriptionsLoaded with a no-op callback, then posts SUCCESS, which
     * observers receive on the main thread.
     */
    private void onLoginSuccess(List subscriptions) throws Exception {
        onSubscriptionsLoaded(subscriptions, LoginViewModel::noOp);
        getAuthStatus().postValue(new AuthStatusSS(AuthStatusSS.SUCCESS));
    }

    private void handleLoginFailure(Throwable error) throws Exception {
        // Keeps the unknown_error status unless an HttpException body parses to a JSON object with
        // a "message" field. For example, {"message":{"code":1}} gives the text {"code":1}.
        AuthStatusSS authStatus= new AuthStatusSS(getResourceProvider().getString(R.string.unknown_error));
        if (error instanceof HttpException) {
            Response<?> response = ((HttpException) error).response();
            if (response != null) {
                if (response.errorBody() != null) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonReader reader = new JsonReader(new StringReader(response.errorBody().string()));
                        // Lenient mode lets the parser accept JSON that is not strictly well
                        // formed.
                        reader.setLenient(true);
                        JsonElement messageElement = parser.parse(reader)
                                .getAsJsonObject()
                                .get("message");
                        if (messageElement != null) {
                            // A primitive message is read as plain text, so a body of
                            // {"message":"Bad"} yields Bad without quote marks.
                            authStatus = new AuthStatusSS(AuthStatusSS.FAILURE, messageElement.isJsonPrimitive()
                                    ? messageElement.getAsString() : messageElement.toString());
                        }
                    } catch (Exception ex) {
                        // Any read or parse failure, including a body that is not a JSON object,
                        // keeps the unknown_error status.
                        ex.printStackTrace();
                    }
                }
            }
        }

        // Loading is cleared and the error is reported with the resolved message before the
        // failure status is posted. LoadAuthGSFragment then pops its step and toasts that message.
        getLoadingLiveData().postValue(false);
        handleError(error, true, authStatus.getMessage(getResourceProvider()));
        this.getAuthStatus().postValue(authStatus);
    }

    /**
     * Passed as the completion callback to onSubscriptionsLoaded when nothing else needs to
     * follow.
     */
    private static void noOp() {
    }
}
