/*
 * Drives the sign-in screens. It runs a device-code login that polls until the code is approved,
 * email and password login through either the MM auth API or a legacy sign-in, sign-up followed by
 * login, and the posting of store purchases. The account flows pass one MmUserAccountDetails
 * through login, profile fetch and the entitlement transformer; saveSession then stores its
 * tokens, user fields and subscriptions. Results reach screens only through LiveData: loading,
 * deviceFlow, the base class error data and nextAuthStep. Most step decisions rest on
 * hasEntitlement, which matches the stored subscriptions against entitlementNames, so nothing
 * counts as entitled until onEntitlementsReceived has supplied the names.
 */
package com.welmeren.presentation.auth.newLogin;

import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.vending.billing.IabResult;
import com.billing.InAppPurchaseModel;
import com.billing.SubscriptionServiceListener;
import com.welmeren.common.data.AuthStatusSS;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.MMAuthLoginResponse;
import com.welmeren.common.data.models.api.MMAuthResponse;
import com.welmeren.common.data.models.api.MMAuthSignupRequestBody;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeCheck;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.models.ProductState;
import com.welmeren.common.presentation.models.SubscribeUiModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class MainMmAuthViewModel extends BaseViewModel {
    /**
     * Navigation decision for the observing screen; most writers use postValue because they run
     * off the main thread.
     */
    MutableLiveData<NextAuthStep> nextAuthStep = new MutableLiveData<>();
    /**
     * Names that count as an entitlement; while it is the initial empty list, hasEntitlement
     * always returns false.
     */
    private List<String> entitlementNames = new ArrayList<>();
    /**
     * Holds the device-flow, login and sign-up subscriptions so that stopFlow and onCleared can
     * cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    MutableLiveData<Boolean> loading = new MutableLiveData<>();
    MutableLiveData<DeviceFlowModel> deviceFlow = new MutableLiveData<>();

    /**
     * Latest poll answer, written before isFlowComplete reads it to decide whether polling
     * repeats.
     */
    private DeviceFlowResponse lastFlowResponse;

    /**
     * The order of checks matters: an existing entitlement wins over a signed-out user, and
     * subscribing is offered only when the account source enables it; otherwise the flow is
     * cancelled.
     */
    void onEntitlementsReceived(List<String> entitlementNames) {
        this.entitlementNames = entitlementNames;
        if (hasEntitlement()) {
            nextAuthStep.postValue(NextAuthStep.ENTITLEMENT_ACQUIRED);
        } else if (isUserSignedOut()) {
            nextAuthStep.postValue(NextAuthStep.SELECT_FLOW);
        } else if (getAccountDataSource().isSubscriptionEnabled()) {
            nextAuthStep.postValue(NextAuthStep.SHOW_SUBSCRIBE);
        } else {
            nextAuthStep.postValue(NextAuthStep.CANCEL);

        }
    }

    /** The plans of the start-up file, as the wizard's products. */
    ProductState getProductState() {
        return new ProductState(SubscribeUiModel.fromPlans(getAccountDataSource().getSubscriptionPlans(), getResourceProvider()));
    }

    List<String> getEntitlementNames() {
        return entitlementNames;
    }

    /**
     * Requests a device code, publishes it, then polls until the status leaves pending. There is
     * no observeOn, so every callback runs on an io thread, which is why only postValue is used
     * downstream.
     */
    void startDeviceFlow() {
        loading.postValue(true);
        disposables.add(getAuthRepository().getDeviceFlowCode()
                .doOnNext(this::postDeviceFlowModel)
                .flatMap(this::pollDeviceFlow)
                .map(this::handleDeviceFlowResponse)
                .subscribeOn(Schedulers.io())
                .subscribe(MainMmAuthViewModel::acknowledgeFlowResponse, this::onDeviceFlowError));
    }

    /**
     * The first emission ends the loading state and hands the code and URL to the screen.
     */
    private void postDeviceFlowModel(DeviceFlowModel deviceFlowModel) throws Exception {
        loading.postValue(false);
        deviceFlow.postValue(deviceFlowModel);
    }

    /**
     * repeatUntil resubscribes to the delayed source, so every check, the first included, waits
     * interval seconds; with an interval of 5 the checks run at about 5 s, 10 s, 15 s until a
     * non-pending status arrives.
     */
    private ObservableSource<DeviceFlowResponse> pollDeviceFlow(DeviceFlowModel model) throws Exception {
        return getAuthRepository().checkDeviceFlowCode(model, new DeviceFlowCodeCheck(model.getDeviceCode()))
                .doOnNext(this::storeDeviceFlowResponse)
                .delaySubscription(model.getInterval(), TimeUnit.SECONDS)
                .repeatUntil(this::isFlowComplete);
    }

    private void storeDeviceFlowResponse(DeviceFlowResponse deviceFlowResponse) throws Exception {
        lastFlowResponse = deviceFlowResponse;
    }

    /**
     * Any status other than pending, compared ignoring case, stops polling, not only a completed
     * one.
     */
    private boolean isFlowComplete() throws Exception {
        return !lastFlowResponse.status.equalsIgnoreCase("pending");
    }

    /**
     * Only complete or completed starts the subscription fetch and the login completion; other
     * statuses, pending included, pass through untouched so the stream keeps going.
     */
    private DeviceFlowResponse handleDeviceFlowResponse(DeviceFlowResponse deviceFlowResponse) throws Exception {
        if (deviceFlowResponse.status.equalsIgnoreCase("complete") || deviceFlowResponse.status.equalsIgnoreCase("completed")) {
            fetchApiSubscriptions(deviceFlowResponse.token.accessToken, new OnApiSubscriptionsFetchedListener() {
                @Override
                public void onFetched() {
                    completeLogin();
                }
            });
        }
        return deviceFlowResponse;
    }

    /**
     * Does nothing; the work for each response happens in handleDeviceFlowResponse.
     */
    private static void acknowledgeFlowResponse(DeviceFlowResponse deviceFlowResponse) throws Exception {

    }

    /**
     * Clears the spinner first so the screen is not left loading behind the error.
     */
    private void onDeviceFlowError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        loading.postValue(false);
        getErrorLiveData().postValue(throwable);
    }

    /**
     * Creates the account, then logs in with the same credentials to get a token, loads the
     * profile and entitlements, and saves the session.
     */
    void signUp(String email, String password, String firstName, String lastName, String confirmPassword, boolean isSubscribedToNewsletter) {
        loading.postValue(true);
        String deviceModel = Build.MODEL;

        MMAuthSignupRequestBody signupRequest = new MMAuthSignupRequestBody(
                email,
                firstName,
                lastName,
                email,
                password,
                null,
                isSubscribedToNewsletter,
                deviceModel,
                getSharedPrefDataSource().getDeviceId(),
                null
        );
        // The signup response is discarded; only the following login response carries the token
        // used for the rest of the chain.
        disposables.add(authRepository.mmAuthApi.signup(signupRequest)
                .flatMap((Function<MMAuthResponse, ObservableSource<MMAuthLoginResponse>>)
                        response -> authRepository.mmAuthApi.login(email, password, null))
                .map(MainMmAuthViewModel::wrapSignupResponse)
                .flatMap(new Function<MmUserAccountDetails, ObservableSource<MmUserAccountDetails>>() {
                    @Override
                    public ObservableSource<MmUserAccountDetails> apply(MmUserAccountDetails mmUserAccountDetails) throws Exception {
                        return authRepository.getUserProfile(mmUserAccountDetails.getLoginResponse().getAccessToken())
                                .map(user -> mergeUser(mmUserAccountDetails, user));
                    }

                    private MmUserAccountDetails mergeUser(MmUserAccountDetails user, MmUser mmUser) throws Exception {
                        user.setUser(mmUser);
                        return user;
                    }
                })
                .compose(accountDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MmUserAccountDetails>() {
                               @Override
                               public void accept(MmUserAccountDetails o) throws Exception {
                                   success(o);
                               }

                               public void success(MmUserAccountDetails user) throws Exception {
                                   loading.postValue(false);
                                   saveSession(user);
                               }

                           }
                        ,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable o) throws Exception {
                                error(o);
                            }

                            public void error(Throwable throwable) throws Exception {
                                loading.postValue(false);
                                showError(throwable);
                            }
                        }));
    }

    /**
     * User and subscriptions start as null and are filled by the later profile and entitlement
     * steps.
     */
    private static MmUserAccountDetails wrapSignupResponse(MMAuthLoginResponse loginResponse) throws Exception {
        return new MmUserAccountDetails(loginResponse, null, null);
    }

    /**
     * Both MM auth login types use the token-based flow; any other configured type falls back to
     * the legacy sign-in.
     */
    public void login(String email, String password) {
        if (LoginConfiguration.LOGIN.getLoginType().equals(LoginType.MM_AUTH) || LoginConfiguration.LOGIN.getLoginType().equals(LoginType.MM_AUTH_V3)) {
            loginWithMmAuth(email, password);
        } else {
            loginLegacy(email, password);
        }
    }

    /**
     * Login, profile fetch and entitlement lookup run in sequence; a failure at any step ends in
     * onLoginError.
     */
    private void loginWithMmAuth(String email, String password) {
        loading.postValue(true);
        disposables.add(authRepository.mmAuthApi.login(email, password, null)
                .map(MainMmAuthViewModel::wrapLoginResponse)
                .flatMap(this::fetchUserDetails)
                .compose(accountDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeLogin,
                        this::onLoginError));

    }

    private static MmUserAccountDetails wrapLoginResponse(MMAuthLoginResponse response) throws Exception {
        return new MmUserAccountDetails(response, null, null);
    }

    /**
     * Uses the access token from the login response, so it must run after wrapLoginResponse.
     */
    private ObservableSource<MmUserAccountDetails> fetchUserDetails(MmUserAccountDetails user) throws Exception {
        return authRepository.getUserProfile(user.getLoginResponse().getAccessToken())
                .map(mmUser -> mergeUser(user, mmUser));
    }

    private static MmUserAccountDetails mergeUser(MmUserAccountDetails user, MmUser mmUser) throws Exception {
        user.setUser(mmUser);
        return user;
    }

    private void completeLogin(MmUserAccountDetails details) throws Exception {
        saveSession(details);
    }

    /**
     * Besides showing the error, signs out on an io thread; take(1) ends that call after its first
     * emission, and it is not added to disposables.
     */
    private void onLoginError(Throwable throwable) throws Exception {
        loading.postValue(false);
        showError(throwable);
        authRepository.signOut()
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe();
    }

    /**
     * Requires details with a login response and a user; both stored tokens are the same access
     * token, and pushPurchase later reads the subscription one.
     */
    private void saveSession(MmUserAccountDetails details) {
        getSharedPrefDataSource().setAuthToken(details.getLoginResponse().getAccessToken());
        getSharedPrefDataSource().setSubscriptionToken(details.getLoginResponse().getAccessToken());

        // The uuid wins when it is non-empty; with uuid "" and id 42 the stored user id is "42".
        getSharedPrefDataSource().setUserId(String.valueOf(TextUtils.isEmpty(details.getUser().uuid) ? details.getUser().id : details.getUser().uuid));
        getSharedPrefDataSource().setUserEmail(details.getUser().email);
        getSharedPrefDataSource().setFullName(details.getUser().name);
        getSharedPrefDataSource().setUserCreatedAt(details.getUser().createdAt);

        // Must come before hasEntitlement, which reads the subscriptions back from
        // getAccountDataSource().
        getAccountDataSource().setSubscriptions(details.getSubscriptions());

        // A purchase-posting error recorded by recoverEntitlements is shown, but the login still
        // completes.
        if (details.getError() != null) {
            getErrorLiveData().postValue(details.getError());
        }

        loading.postValue(false);

        // Unlike onEntitlementsReceived there is no cancel branch: a logged-in user without an
        // entitlement is always sent to subscribe.
        if (hasEntitlement()) {
            nextAuthStep.postValue(NextAuthStep.ENTITLEMENT_ACQUIRED);
        } else {
            nextAuthStep.postValue(NextAuthStep.SHOW_SUBSCRIBE);

        }
    }

    /**
     * The subscription lookup reads the user id and auth token from shared preferences at the
     * moment signIn emits, and its result is stored in the account source before the status is
     * built.
     */
    private void loginLegacy(String email, String password) {
        loading.postValue(true);
        disposables.add(authRepository.signIn(email, password)
                .flatMap(user -> getPurchaseRepository().getSubscriptions(getSharedPrefDataSource().getUserId(),
                        "Bearer " + getSharedPrefDataSource().getAuthToken()))
                .doOnNext(getAccountDataSource()::setSubscriptions)
                .map(subscriptions -> new AuthStatusSS(AuthStatusSS.SUCCESS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthStatus,
                        this::onAuthError));
    }

    /**
     * On success the step follows the same order as onEntitlementsReceived, without the signed-out
     * check.
     */
    private void onAuthStatus(AuthStatusSS result) throws Exception {

        loading.postValue(false);
        if (result.isSuccess()) {
            if (hasEntitlement()) {
                nextAuthStep.postValue(NextAuthStep.ENTITLEMENT_ACQUIRED);
            } else if (getAccountDataSource().isSubscriptionEnabled()) {
                nextAuthStep.postValue(NextAuthStep.SHOW_SUBSCRIBE);
            } else {
                nextAuthStep.postValue(NextAuthStep.CANCEL);
            }

        } else {
            getErrorLiveData().postValue(new Throwable(result.getMessage(getResourceProvider())));
        }
    }

    private void onAuthError(Throwable throwable) throws Exception {
        loading.postValue(false);
        getErrorLiveData().postValue(throwable);
    }

    /**
     * Adds the entitlement lookup to both the sign-up and login chains.
     */
    private ObservableTransformer<MmUserAccountDetails, MmUserAccountDetails> accountDetailsTransformer() {
        return mmUserAccountDetailsObservable -> applyEntitlements(mmUserAccountDetailsObservable);
    }

    private ObservableSource applyEntitlements(Observable<MmUserAccountDetails> observable) {
        return observable.flatMap(this::fetchEntitlements);
    }

    /**
     * A pending store purchase is posted first and its answer becomes the subscriptions; if
     * posting fails, the error is kept on the details and the plain subscription lookup is used
     * instead. The member id here is the numeric user id.
     */
    private ObservableSource fetchEntitlements(MmUserAccountDetails details) throws Exception {
        String accessToken = "Bearer " + details.getLoginResponse().getAccessToken();
        InAppPurchaseModel inAppPurchaseModel = getAccountDataSource().getPendingPurchase();
        final String memberId = String.valueOf(details.getUser().id);
        if (inAppPurchaseModel != null) {
            return getPurchaseRepository().postPurchase(memberId, inAppPurchaseModel, accessToken)
                    .map(apiSubscriptions -> withPurchasedEntitlements(details, apiSubscriptions))
                    .onErrorResumeNext((Throwable throwable) -> recoverEntitlements(details, memberId, accessToken, throwable));
        }
        return getPurchaseRepository().getSubscriptions(memberId, accessToken)
                .map(apiSubscriptions -> withEntitlements(details, apiSubscriptions));
    }

    private static MmUserAccountDetails withPurchasedEntitlements(MmUserAccountDetails details, List<ApiSubscription> apiSubscriptions) throws Exception {
        details.setSubscriptions(apiSubscriptions);
        return details;
    }

    private ObservableSource recoverEntitlements(MmUserAccountDetails details, String memberId, String accessToken, Throwable throwable) throws Exception {
        details.setError(throwable);
        return getPurchaseRepository().getSubscriptions(memberId, accessToken)
                .map(apiSubscriptions -> withFallbackEntitlements(details, apiSubscriptions));
    }

    private static MmUserAccountDetails withFallbackEntitlements(MmUserAccountDetails details, List<ApiSubscription> apiSubscriptions) throws Exception {
        details.setSubscriptions(apiSubscriptions);
        return details;
    }

    private static MmUserAccountDetails withEntitlements(MmUserAccountDetails details, List<ApiSubscription> apiSubscriptions) throws Exception {
        details.setSubscriptions(apiSubscriptions);
        return details;
    }

    /**
     * Cancels work still running when the view model is destroyed.
     */
    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    /**
     * setValue is only allowed on the main thread, so the first and last branches need a
     * main-thread caller such as a click handler.
     */
    void selectNextStep() {
        if (hasEntitlement()) {
            nextAuthStep.setValue(NextAuthStep.ENTITLEMENT_ACQUIRED);
        } else if (getAccountDataSource().isSubscriptionEnabled()) {
            nextAuthStep.postValue(NextAuthStep.SHOW_SUBSCRIBE);
        } else {
            nextAuthStep.setValue(NextAuthStep.CANCEL);
        }
    }

    /**
     * clear, unlike dispose, leaves the set usable, so startDeviceFlow can add a new flow after
     * this.
     */
    void stopFlow() {
        disposables.clear();
        loading.postValue(false);
    }

    /**
     * Returns true on the first subscription whose entitlement name is in entitlementNames; an
     * empty list on either side gives false. For subscriptions named premium and names basic and
     * premium, the result is true.
     */
    private boolean hasEntitlement() {
        for (ApiSubscription subscription : getAccountDataSource().getSubscriptions()) {
            for (String entitlement : entitlementNames) {
                if (entitlement.equals(subscription.getEntitlementName())) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Only a completed purchase triggers work; the other callbacks just log.
     */
    SubscriptionServiceListener createSubscriptionListener() {
        return new SubscriptionServiceListener() {
            @Override
            public void onSubscriptionRestored(InAppPurchaseModel inAppPurchaseModel) {
                Timber.d("subscription restored");
            }

            @Override
            public void onSubscriptionPurchased(InAppPurchaseModel inAppPurchaseModel) {
                Timber.d("subscription purchased");
                pushPurchase(inAppPurchaseModel);
            }

            @Override
            public void onPricesUpdated(Map<String, String> map) {
                Timber.d("subscription prices updated");
            }

            @Override
            public void onSubscriptionFailed(IabResult iabResult) {
                Timber.d("subscription failed");
            }

            @Override
            public void onSubscriptionCancelled() {
                Timber.d("subscription cancelled");
            }
        };
    }

    /**
     * Uses the user id and subscription token stored by saveSession, so it expects a saved
     * session.
     */
    private void pushPurchase(InAppPurchaseModel inAppPurchaseModel) {
        loading.postValue(true);
        final String memberId = getSharedPrefDataSource().getUserId();
        String token = "Bearer " + getSharedPrefDataSource().getSubscriptionToken();
        addDisposable(getPurchaseRepository().postPurchase(memberId, inAppPurchaseModel, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEntitlementsPushed,
                        this::onPushError));
    }

    /**
     * Stores the returned subscriptions before hasEntitlement reads them; without a match the flow
     * cancels rather than offering subscribe again.
     */
    private void onEntitlementsPushed(List<ApiSubscription> apiSubscriptions) throws Exception {
        getAccountDataSource().setSubscriptions(apiSubscriptions);
        loading.postValue(false);
        if (hasEntitlement()) {
            nextAuthStep.postValue(NextAuthStep.ENTITLEMENT_ACQUIRED);
        } else {
            nextAuthStep.postValue(NextAuthStep.CANCEL);
        }
    }

    /**
     * Ends the wizard with CANCEL after publishing the error.
     */
    private void onPushError(Throwable throwable) throws Exception {
        Timber.d("error while pushing entitlements: ");
        throwable.printStackTrace();
        loading.postValue(false);
        getErrorLiveData().postValue(throwable);
        nextAuthStep.postValue(NextAuthStep.CANCEL);
    }

    /**
     * Builds a readable message. Starts from the generic unknown-error text; an HTTP error with a
     * status message uses its message, otherwise the error body is read as JSON.
     */
    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        String message = getResourceProvider().getString(com.realstories.android.R.string.unknown_error);
        if (throwable instanceof HttpException) {
            if (!((HttpException) throwable).message().isEmpty()) {
                message = throwable.getMessage();
            } else {
                try {
                    JSONObject jObjError = new JSONObject(((HttpException) throwable).response().errorBody().string());
                    StringBuilder errorBuilder = new StringBuilder();

                    // For a body such as {"message":"Invalid","errors":{"email":"taken"}} the
                    // lines are Invalid and taken; values that are arrays or objects are appended
                    // as their JSON text.
                    if (jObjError.has("message")) {
                        errorBuilder.append(jObjError.get("message"));
                        errorBuilder.append("\n");
                    }

                    if (jObjError.has("errors")) {
                        if (jObjError.getJSONObject("errors").keys().hasNext()) {
                            Iterator<String> itr = jObjError.getJSONObject("errors").keys();
                            while (itr.hasNext()) {
                                errorBuilder.append(jObjError.getJSONObject("errors").get(itr.next()));
                                errorBuilder.append("\n");
                            }
                        }
                    }

                    // Drops the trailing newline. If the body had neither key the builder is
                    // empty, lastIndexOf gives -1, replace throws, and the catch keeps the generic
                    // message.
                    message = errorBuilder.replace(errorBuilder.lastIndexOf("\n"), errorBuilder.length(), "").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        getErrorLiveData().postValue(new Exception(message));
    }


    /**
     * The component must be the auth activity component; any other type fails the cast.
     */
    @Override
    public void inject(SSActivityComponent component) {
        ((MainMmAuthActivityComponent) component).injectMainMmAuthViewModel(this);
    }

    /**
     * Steps published through nextAuthStep for the auth screens to act on.
     */
    enum NextAuthStep {
        ENTITLEMENT_ACQUIRED,
        CANCEL,
        SELECT_FLOW,
        SHOW_REGISTER,
        SHOW_SUBSCRIBE,
        SHOW_LOGIN
    }
}
