/*
 * Drives a multi-step sign-in, sign-up and subscription purchase flow and publishes each step the
 * UI should show. configure() seeds the starting step from AuthFlowSettings and calls
 * determineNextStep(), which picks the next AuthStep from login state, owned entitlements, the
 * pending plan and feature flags, then emits it on stepSubject. Login and signup run as RxJava
 * chains that attach the user profile and subscriptions before saveSessionAndNavigate() stores the
 * session and calls determineNextStep() again. Purchases go through startPurchaseFlow(), a receipt
 * posted for the UI, the IAPManager listener and purchaseSubscription(). Loading, error and
 * receipt states are posted to LiveData, and every subscription is held in one CompositeDisposable
 * that is cleared in onCleared().
 */
package com.welmeren.common.auth;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.billing.InAppPurchaseModel;
import com.eggheadgames.inapppayments.IAPManager;
import com.eggheadgames.inapppayments.ReceiptMetadataModel;
import com.welmeren.common.R;
import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.MMAuthLoginResponse;
import com.welmeren.common.data.models.api.MMAuthResponse;
import com.welmeren.common.data.models.api.MMAuthSignupRequestBody;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription;
import com.welmeren.common.data.models.mmauth.MmAuthToken;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;
import com.welmeren.common.di.SSViewModelFactory;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.presentation.models.InAppProductUiModel;
import com.welmeren.common.presentation.models.NewSubscriptionUiModel;
import com.welmeren.common.presentation.models.NewSubscriptionsUiModel;
import com.welmeren.common.presentation.subscribe.SimpleSubscriptionsListener;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.auth.newLogin.MmUserAccountDetails;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class NewAuthViewModel extends ViewModel implements SSViewModelFactory.Injectable {

    /**
     * Set in configure(): true only on a tablet whose login type is one of the two webview types.
     * When true, determineNextStep() maps each chosen step to its webview form.
     */
    private boolean useWebview;

    @Inject
    AuthRepository authRepository;

    @Inject
    public ClientConfigDataSource clientConfig;

    @Inject
    PurchaseRepository purchaseRepository;

    @Inject
    public SharedPrefDataSource sharedPrefs;

    @Inject
    public AccountDataSource accountDataSource;

    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    public ResourceProvider resourceProvider;

    @Inject
    public FeatureFlagDataSource featureFlags;

    @Inject
    WatchlistDataSource watchlistDataSource;

    /**
     * A BehaviorSubject, so a newly subscribed screen at once receives the most recent step.
     */
    public BehaviorSubject<AuthStep> stepSubject;

    public PublishSubject<Boolean> closeSignal;

    public MutableLiveData<Boolean> eligibilityLiveData;

    /**
     * Null until configure() runs. determineNextStep() and getGroupedPlans() read its plan filter,
     * so configure() must come first.
     */
    private AuthFlowSettings flowSettings;

    /**
     * The step the flow started from. Only configure() assigns it; determineNextStep() reads it
     * but emits a separate next step.
     */
    private AuthStep currentStep;

    private final CompositeDisposable disposables;
    public MutableLiveData<Boolean> loadingLiveData;

    /**
     * Entitlement names that satisfy this flow. hasEntitlement() tests owned subscriptions against
     * it, and plan filtering uses it too.
     */
    private List<String> entitlementNames;

    public MutableLiveData<ReceiptMetadataModel> receiptLiveData;

    public MutableLiveData<String> errorLiveData;
    public MutableLiveData<DeviceFlowModel> deviceFlowLiveData;

    public MutableLiveData<ActiveSubscription> activeSubscriptionLiveData;

    public MutableLiveData<Boolean> hasActiveSubscriptionLiveData;

    /**
     * The plan the user chose. It may be a NewSubscriptionUiModel, a plan id String or an
     * InAppProductUiModel, matching the cases startPurchaseFlow() accepts. onPurchaseSuccess()
     * sets it back to null.
     */
    private Object pendingItem;
    /**
     * Referrer, productId and promoCode are copied into the receipt and onto each purchased
     * subscription so the purchase carries its attribution.
     */
    private String referrer;
    private String productId;
    private String promoCode;
    /**
     * Set by skipPlanSelection() and reset by selectPlan(). While it is set, a logged-in user with
     * a pending plan gets PICK_PLAN or DONE rather than FINISH_PURCHASE.
     */
    private boolean planSkipped;

    public NewAuthViewModel() {
        stepSubject = BehaviorSubject.create();
        closeSignal = PublishSubject.create();
        eligibilityLiveData = new MutableLiveData<>();
        disposables = new CompositeDisposable();
        loadingLiveData = new MutableLiveData<>();
        entitlementNames = new ArrayList<>();
        receiptLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
        deviceFlowLiveData = new MutableLiveData<>();
        activeSubscriptionLiveData = new MutableLiveData<>();
        hasActiveSubscriptionLiveData = new MutableLiveData<>();
    }

    /**
     * Posts loading before either path starts, so the email path, which posts nothing itself,
     * still shows progress.
     */
    public void login(String email, String password) {
        loadingLiveData.postValue(true);
        if (LoginType.isMmAuth(LoginConfiguration.LOGIN.getLoginType())) {
            loginWithMmAuth(email, password);
        } else {
            loginWithEmail(email, password);
        }
    }

    /**
     * Takes only the first emission of the reset and ignores its value. Only a failure is
     * surfaced, through onSessionError. The error handlers call this after a failed attempt.
     */
    void refreshSession() {
        disposables.add(authRepository.resetSession()
                .subscribeOn(Schedulers.io()).take(1)
                .subscribe(response -> {
                }, this::onSessionError));
    }

    @Override
    public void inject(SSActivityComponent component) {
        ((AuthDialogComponent) component).inject(this);
    }

    /**
     * Turns any supported item into a plan id: the external id of a NewSubscriptionUiModel's plan,
     * the String itself, or an InAppProductUiModel's product id. An unknown type or an empty id
     * returns early without posting loading. Subscriptions are refreshed first, so a user who
     * already holds a required entitlement goes to DONE rather than to the store.
     */
    void startPurchaseFlow(Object item) {
        String planId = "";
        if (item instanceof NewSubscriptionUiModel) {
            planId = ((NewSubscriptionUiModel) item).getPlan().getExternalId();
        } else if (item instanceof String) {
            planId = (String) item;
        } else if (item instanceof InAppProductUiModel) {
            planId = ((InAppProductUiModel) item).getProductId();
        }
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        final String pendingId = planId;
        String accessToken = "Bearer " + sharedPrefs.getAuthToken();
        loadingLiveData.postValue(true);
        disposables.add(purchaseRepository.refreshSubscriptions(sharedPrefs.getUserId(), accessToken).take(1)
                .subscribe(entitlements ->
                                onPurchaseReceiptLoaded(pendingId, entitlements),
                        this::onReceiptError));
    }

    /**
     * Runs inside verifySubscription's flatMap. When the server reports no active subscription it
     * returns the eligibility check. When one is active it returns false. A null response or flag
     * is thrown as a generic error and so reaches handleLoadError.
     */
    private SingleSource<Boolean> checkSubscription(ActiveSubscription activeSubscription) throws Exception {
        if (activeSubscription != null && activeSubscription.getActiveSubscriptions() != null) {
            if (!activeSubscription.getActiveSubscriptions()) {
                return authRepository.checkEligibility().singleOrError();
            } else {
                return Single.just(false);
            }
        }
        throw new RuntimeException(resourceProvider.getString(R.string.generic_error));
    }

    /**
     * Signup alone yields no token, so after signing up the chain logs in with the same
     * credentials. It then fetches the profile and resolves subscriptions through
     * userDetailsTransformer() before onSignupSuccess runs on the main thread.
     */
    private void signupWithMmAuth(String firstName, String lastName, String email, String password, String countryCode, boolean marketingOptIn) {
        String adId = Utils.getAdvertisingId(resourceProvider.getContext(), false);
        loadingLiveData.postValue(true);
        MMAuthSignupRequestBody body = new MMAuthSignupRequestBody(firstName, firstName,
                lastName, email, password, countryCode, marketingOptIn, Build.MODEL,
                sharedPrefs.getDeviceId(), adId);
        disposables.add(authRepository.mmAuthApi.signup(body)
                .flatMap(response -> requestSignupToken(email, password, adId, response))
                .map(response -> new MmUserAccountDetails(response, null, null))
                .flatMap(this::fetchAccountDetails)
                .compose(userDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignupSuccess, this::handleSignupError));
    }

    private MmUserAccountDetails maybeSetLocalizedError(MmUserAccountDetails details, MmUser user) {
        details.setUser(user);
        return details;
    }

    /**
     * Clears loading, then saves the session and picks the next step as a registration, which
     * selects the registration analytics call.
     */
    private void onSignupSuccess(MmUserAccountDetails user) throws Exception {
        loadingLiveData.postValue(false);
        saveSessionAndNavigate(user, AuthStep.REGISTER);
    }

    /**
     * The login response becomes an MmUserAccountDetails with no user or subscriptions yet.
     * fetchAccountDetails fills in the user, and the transformer fills in the subscriptions.
     */
    private void loginWithMmAuth(String email, String password) {
        String adId = Utils.getAdvertisingId(resourceProvider.getContext(), false);
        loadingLiveData.postValue(true);
        disposables.add(authRepository.mmAuthApi.login(email, password, adId)
                .map(response -> new MmUserAccountDetails(response, null, null))
                .flatMap(this::fetchAccountDetails)
                .compose(userDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMmAuthLoginSuccess, this::onMmAuthLoginError));
    }

    private void onMmAuthLoginSuccess(MmUserAccountDetails user) throws Exception {
        saveSessionAndNavigate(user, AuthStep.LOGIN);
    }

    /**
     * Shows the error, then resets the session so a half-finished login leaves no stale session
     * behind. The other auth error handlers follow the same order.
     */
    private void onMmAuthLoginError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
        refreshSession();
    }

    /**
     * Unlike the MM auth path, the repository already yields MmUserAccountDetails, so only the
     * subscription lookup is composed on.
     */
    private void loginWithEmail(String email, String password) {
        disposables.add(authRepository.login(email, password)
                .compose(userDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::onLoginError));
    }

    private void onLoginSuccess(MmUserAccountDetails user) throws Exception {
        saveSessionAndNavigate(user, AuthStep.LOGIN);
    }

    private void onLoginError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
        refreshSession();
    }

    private void registerWithEmail(String firstName, String lastName, String email, String password, String countryCode, boolean marketingOptIn) {
        disposables.add(authRepository.register(firstName, password, lastName, email, marketingOptIn)
                .compose(userDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterSuccess, this::onRegisterError));
    }

    private void onRegisterError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
        refreshSession();
    }

    private void onRegisterSuccess(MmUserAccountDetails user) throws Exception {
        saveSessionAndNavigate(user, AuthStep.REGISTER);
    }

    private void onSessionError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
    }

    /**
     * Maps a native step to its webview form. PICK_PLAN and UPSELL_PLAN both become
     * WEBVIEW_PICK_PLAN only when webview plans are enabled; otherwise both become PICK_PLAN.
     * Steps with no mapping, such as DONE or FINISH_PURCHASE, pass through unchanged.
     */
    private AuthStep toWebviewStep(AuthStep step) {
        switch (step) {
            case REGISTER:
                return AuthStep.WEBVIEW_REGISTER;
            case LOGIN:
                return AuthStep.WEBVIEW_LOGIN;
            case PICK_PLAN:
            case UPSELL_PLAN:
                return featureFlags.isWebviewPlansEnabled() ? AuthStep.WEBVIEW_PICK_PLAN : AuthStep.PICK_PLAN;
            case DEVICE_FLOW:
                return AuthStep.WEBVIEW_DEVICE_FLOW;
            case MANAGE_ACCOUNT:
                return AuthStep.WEBVIEW_MANAGE_ACCOUNT;
            default:
                return step;
        }
    }

    /**
     * Chooses the next step from currentStep, login state, owned entitlements, pendingItem and
     * planSkipped, then emits it. PICK_PLAN steps wait for fresh entitlements when a stored user
     * id and token exist.
     */
    private void determineNextStep() {
        AuthStep nextStep = currentStep;
        // Account, logout and legal pages are terminal for this method: the flow stays on them
        // whatever the login or entitlement state.
        if (currentStep == AuthStep.MANAGE_ACCOUNT
                || currentStep == AuthStep.DELETE_ACCOUNT
                || currentStep == AuthStep.LOGOUT
                || currentStep == AuthStep.WEBVIEW_COOKIES
                || currentStep == AuthStep.WEBVIEW_PRIVACY_POLICY
                || currentStep == AuthStep.WEBVIEW_TERMS
                || currentStep == AuthStep.WEBVIEW_MANAGE_ACCOUNT) {
            nextStep = currentStep;

        } else if (currentStep == AuthStep.DEVICE_FLOW) {
            // The device flow needs a logged-in user, so a logged-out user is sent to LOGIN first.
            nextStep = authRepository.isLoggedIn() ? currentStep : AuthStep.LOGIN;
        } else if ((hasEntitlement(accountDataSource.getSubscriptions())
                && pendingItem == null)
                || (authRepository.isLoggedIn()
                && !authRepository.hasAvailablePlans(entitlementNames, flowSettings.getPlanFilter()))) {
            nextStep = AuthStep.DONE;
        } else {
            if (authRepository.isLoggedIn()) {
                if (pendingItem == null || planSkipped) {
                    nextStep = authRepository.hasAvailablePlans(entitlementNames, flowSettings.getPlanFilter())
                            ? AuthStep.PICK_PLAN : AuthStep.DONE;
                } else {
                    // Starting the purchase here means FINISH_PURCHASE is emitted while the
                    // receipt request is already running.
                    nextStep = AuthStep.FINISH_PURCHASE;
                    startPurchaseFlow(pendingItem);
                }
            } else {
                // When logged out and starting from LOGIN or REGISTER, nextStep keeps its initial
                // value and the same step is emitted again.
                if (currentStep == null || currentStep == AuthStep.PICK_PLAN) {
                    if (featureFlags.isUpsellEnabled()
                            && Utils.isNotEmpty(entitlementNames)
                            && !planSkipped && pendingItem == null) {
                        nextStep = AuthStep.UPSELL_PLAN;
                    } else {
                        // Example: logged out, currentStep PICK_PLAN, upsell off, plans available.
                        // With no pendingItem the user stays on PICK_PLAN; once selectPlan() sets
                        // pendingItem the result is REGISTER. A null currentStep always yields
                        // REGISTER here.
                        nextStep = (currentStep != AuthStep.PICK_PLAN || !authRepository.hasAvailablePlans(entitlementNames, flowSettings.getPlanFilter()) || pendingItem != null)
                                ? AuthStep.REGISTER : AuthStep.PICK_PLAN;
                    }
                }
            }
        }
        if (useWebview) {
            nextStep = toWebviewStep(nextStep);
        }
        // A native DEVICE_FLOW is never emitted: even without useWebview it becomes
        // WEBVIEW_DEVICE_FLOW.
        if (nextStep == AuthStep.DEVICE_FLOW) {
            nextStep = AuthStep.WEBVIEW_DEVICE_FLOW;
        }
        Log.d("kit", "Next auth step: " + nextStep);
        // When a stored session exists, subscriptions are re-fetched before a plan screen is
        // shown. onEntitlementsLoaded then emits DONE instead if a required entitlement turns up.
        if ((nextStep == AuthStep.PICK_PLAN || nextStep == AuthStep.WEBVIEW_PICK_PLAN)
                && !TextUtils.isEmpty(sharedPrefs.getUserId())
                && !TextUtils.isEmpty(sharedPrefs.getAuthToken())) {
            loadingLiveData.postValue(true);
            String planId = sharedPrefs.getUserId();
            String bearerToken = "Bearer " + sharedPrefs.getAuthToken();
            // Copied into an effectively final local so the lambda below can capture it.
            AuthStep resolvedStep = nextStep;
            disposables.add(purchaseRepository.getSubscriptions(planId, bearerToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entitlements -> onEntitlementsLoaded(resolvedStep, entitlements),
                            this::onAuthPurchaseError));
        } else {
            // Without a stored user id and token the step is emitted at once, with no entitlement
            // check.
            stepSubject.onNext(nextStep);
        }
    }

    /**
     * Turns a failure into one user-facing string on errorLiveData. For a 422 with a non-empty
     * "errors" object it joins each nested "text" value, one per line. Otherwise it uses the
     * top-level "message". Example: {"errors":{"email":{"text":"taken"}}} yields "taken".
     */
    private void showError(Throwable throwable) {
        String error = "";
        throwable.printStackTrace();
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            try {
                JSONObject jObjError = new JSONObject(exception.response().errorBody().string());
                StringBuilder sb = new StringBuilder();
                if (exception.code() == 422 && jObjError.has("errors")
                        && jObjError.getJSONObject("errors").keys().hasNext()) {

                    Iterator<String> keys = jObjError.getJSONObject("errors").keys();
                    while (keys.hasNext()) {
                        Object value = jObjError.getJSONObject("errors").get(keys.next());
                        // Values under "errors" that are not objects, or objects with no "text",
                        // add nothing.
                        if (value instanceof JSONObject) {
                            JSONObject errorObj = (JSONObject) value;
                            if (errorObj.has("text")) {
                                sb.append(errorObj.get("text"));
                                sb.append("\n");
                            }
                        }
                    }
                } else if (jObjError.has("message")) {
                    sb.append(jObjError.get("message"));
                    sb.append("\n");
                }
                // Remove the last newline character
                error = sb.replace(sb.lastIndexOf("\n"), sb.length(), "").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback uses the exception's message when retrofit supplied one, and the
            // generic error string when it did not.
            if (error.isEmpty()) {
                if (!exception.message().isEmpty()) {
                    error = throwable.getMessage();
                } else {
                    error = resourceProvider.getString(R.string.generic_error);
                }
            }
            errorLiveData.postValue(error);
        } else {
            // Errors other than HTTP errors show only their localized message.
            errorLiveData.postValue(throwable.getLocalizedMessage());
        }
    }

    /**
     * Uses the same login-type test as login(), so signup and login always go through the same
     * backend.
     */
    public void signup(String firstName, String lastName, String email, String password, String countryCode, boolean marketingOptIn) {
        if (LoginType.isMmAuth(LoginConfiguration.LOGIN.getLoginType())) {
            signupWithMmAuth(firstName, lastName, email, password, countryCode, marketingOptIn);
        } else {
            registerWithEmail(firstName, lastName, email, password, countryCode, marketingOptIn);
        }
    }

    /**
     * Ignores the signup response and logs in again with the same credentials, because only the
     * login response carries the access token later steps need.
     */
    private ObservableSource<MMAuthLoginResponse> requestSignupToken(String email, String password, String adId, MMAuthResponse response) throws Exception {
        return authRepository.mmAuthApi.login(email, password, adId);
    }

    private MmUserAccountDetails saveMmUser(MmUserAccountDetails user, MmUser mmUser) throws Exception {
        user.setUser(mmUser);
        return user;
    }

    /**
     * Loads the profile with the fresh access token and stores it on the same details object,
     * which then flows on down the chain.
     */
    private ObservableSource<MmUserAccountDetails> fetchAccountDetails(MmUserAccountDetails user) throws Exception {
        return authRepository.getUserProfile(user.getLoginResponse().getAccessToken())
                .map(mmUser -> maybeSetLocalizedError(user, mmUser));
    }

    /**
     * Sends a purchase from the store listener to the backend using the stored user id and token.
     * Success replaces the stored subscriptions; failure ends the flow through recoverFromError().
     */
    private void purchaseSubscription(InAppPurchaseModel subscription) {
        loadingLiveData.postValue(true);
        String accessToken = "Bearer " + sharedPrefs.getAuthToken();
        disposables.add(purchaseRepository.postPurchase(sharedPrefs.getUserId(), subscription, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onPurchaseSuccess,
                        this::onPurchaseError));
    }

    /**
     * Clearing pendingItem stops determineNextStep() from starting the same purchase again.
     */
    private void onPurchaseSuccess(List<ApiSubscription> entitlements) throws Exception {
        accountDataSource.setSubscriptions(entitlements);
        analyticsManager.updateSubscriptions(entitlements);
        pendingItem = null;
        stepSubject.onNext(AuthStep.PURCHASE_SUCCESS);
        loadingLiveData.postValue(false);
    }

    private void onPurchaseError(Throwable throwable) throws Exception {
        errorLiveData.postValue(throwable.getLocalizedMessage());
        loadingLiveData.postValue(false);
        // Resets the session and emits DONE, so the user is not left on a purchase screen after a
        // failed post.
        recoverFromError();
    }

    private void handleSignupError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
        refreshSession();
    }

    /**
     * Shared by every login and signup chain, so every path ends with subscriptions attached to
     * the details before navigation.
     */
    private ObservableTransformer<MmUserAccountDetails, MmUserAccountDetails> userDetailsTransformer() {
        return up -> flatMapUserPurchases(up);
    }

    private ObservableSource<MmUserAccountDetails> flatMapUserPurchases(Observable<MmUserAccountDetails> in) {
        return in.flatMap(details -> resolveUserPurchases(details));
    }

    /**
     * Picks the purchase user id by login type: numeric id for MM auth, legacy id for email, uuid
     * for v3. With no profile, or a type not listed, "unknownUserId" is used. A pending purchase
     * is posted before subscriptions are returned.
     */
    private ObservableSource<MmUserAccountDetails> resolveUserPurchases(MmUserAccountDetails details) throws Exception {
        String accessToken = "Bearer " + details.getLoginResponse().getAccessToken();
        // A pending purchase is stored by the store listener before it is posted, so one that was
        // left unposted can be sent again here on the next login.
        InAppPurchaseModel subscription = accountDataSource.getPendingPurchase();

        String purchaseId = "unknownUserId";
        MmUser user = details.getUser();
        if (user != null) {
            user = details.getUser();
            switch (LoginConfiguration.LOGIN.getLoginType()) {
                case MM_AUTH_WEBVIEW:
                case MM_AUTH:
                    purchaseId = String.valueOf(user.id);
                    break;
                case EMAIL:
                    purchaseId = user.legacyUserId;
                    break;
                case MM_AUTH_V3_WEBVIEW:
                case MM_AUTH_V3:
                    purchaseId = user.uuid;
                    break;
            }
        }
        // A pending in-app purchase is submitted after the user's subscriptions are loaded
        if (subscription != null) {
            String finalPurchaseId = purchaseId;
            // The fetched subscriptions only sequence the calls. submitPurchase posts the
            // purchase, and its response list is what ends up on the details.
            return purchaseRepository.getSubscriptions(purchaseId, accessToken)
                    .flatMap(e -> submitPurchase(finalPurchaseId, subscription, accessToken, e))
                    .map(e -> {
                        details.setSubscriptions((List<ApiSubscription>) e);
                        return details;
                    })
                    .onErrorResumeNext((Throwable error) -> fallbackOnError(details, finalPurchaseId, accessToken, error));
        }
        return purchaseRepository.getSubscriptions(purchaseId, accessToken).map(entitlements -> {
            details.setSubscriptions(entitlements);
            return details;
        });
    }

    /**
     * The entitlements argument is unused; only the post's result moves on down the chain.
     */
    private ObservableSource<List<ApiSubscription>> submitPurchase(String purchaseId, InAppPurchaseModel subscription, String accessToken, List<ApiSubscription> entitlements) throws Exception {
        return purchaseRepository.postPurchase(purchaseId, subscription, accessToken);
    }

    /**
     * When purchase errors are fatal the whole login fails with this error. Otherwise the error is
     * kept on the details, shown later by saveSessionAndNavigate, and subscriptions are fetched
     * again so the login can still finish.
     */
    private ObservableSource<MmUserAccountDetails> fallbackOnError(MmUserAccountDetails details, String purchaseId, String accessToken, Throwable error) throws Exception {
        if (featureFlags.isPurchaseErrorFatal()) {
            return Observable.error(error);
        }
        details.setError(error);
        return purchaseRepository.getSubscriptions(purchaseId, accessToken).map(e -> {
            details.setSubscriptions(e);
            return details;
        });
    }

    /**
     * No observeOn is applied, but the results only reach postValue calls, which may run on a
     * background thread.
     */
    public void verifySubscription() {
        disposables.add(purchaseRepository.getActiveSubscription(sharedPrefs.getUserId()).flatMap(this::checkSubscription)
                .subscribeOn(Schedulers.io())
                .subscribe(activeSubscription ->
                                setHasActiveSubscription(activeSubscription),
                        this::handleLoadError));
    }

    private void setHasActiveSubscription(Boolean activeSubscription) throws Exception {
        hasActiveSubscriptionLiveData.postValue(activeSubscription);
    }

    private void handleLoadError(Throwable error) throws Exception {
        loadingLiveData.postValue(false);
        showError(error);
    }

    /**
     * Only logs the outcome. No LiveData or step is updated whether activation succeeds or fails.
     */
    public void checkDeviceFlow(String code) {
        disposables.add(authRepository.activateDeviceFlow(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceFlowSuccessModel -> {
                    Log.e("kit", "device flow success");
                }, throwable -> {
                    Log.e("kit", "device flow failure");
                    throwable.printStackTrace();
                }));
    }

    /**
     * Only sets the IO scheduler. The caller subscribes, chooses the observer thread and owns the
     * disposable.
     */
    public Observable<MMAuthResponse> requestToken(String authCode) {
        return authRepository.mmAuthApi.requestToken(authCode).subscribeOn(Schedulers.io());
    }

    public void emitDone() {
        stepSubject.onNext(AuthStep.DONE);
    }

    /**
     * Wraps an existing token as a login response with an empty third field, then follows the
     * usual profile and subscription chain. loginStep decides which analytics call runs and is
     * passed to saveSessionAndNavigate.
     */
    void loginWithToken(MmAuthToken token, AuthStep loginStep) {
        loadingLiveData.postValue(true);
        disposables.add(Observable.just(new MmUserAccountDetails(
                        new MMAuthLoginResponse(token.accessToken, token.expiresIn, "", token.tokenType),
                        null,
                        null))
                .flatMap(this::fetchProfileFromToken)
                .compose(userDetailsTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onAuthComplete(loginStep, success),
                        error -> onTokenLoginError(error)));
    }

    private ObservableSource<MmUserAccountDetails> fetchProfileFromToken(MmUserAccountDetails user) throws Exception {
        return authRepository.getUserProfile(user.getLoginResponse().getAccessToken())
                .map(mmUser -> saveMmUser(user, mmUser));
    }

    private void onAuthComplete(AuthStep loginStep, MmUserAccountDetails success) throws Exception {
        saveSessionAndNavigate(success, loginStep);
    }

    /**
     * Unlike the other login errors, this one also emits DONE, closing the flow rather than
     * leaving the user on a login screen.
     */
    private void onTokenLoginError(Throwable error) throws Exception {
        loadingLiveData.postValue(false);
        showError(error);
        refreshSession();
        stepSubject.onNext(AuthStep.DONE);
    }

    /**
     * Always posts a value. A failure posts an empty ActiveSubscription, and success sets the
     * successful flag, so observers can tell the two apart.
     */
    public void loadActiveSubscription() {
        disposables.add(purchaseRepository.getActiveSubscription(sharedPrefs.getUserId())
                .subscribe(this::onSubscriptionSuccess,
                        this::onSubscriptionError));
    }

    private void onSubscriptionSuccess(ActiveSubscription activeSubscription) throws Exception {
        activeSubscription.setSuccessful(true);
        activeSubscriptionLiveData.postValue(activeSubscription);
    }

    private void onSubscriptionError(Throwable throwable) throws Exception {
        activeSubscriptionLiveData.postValue(new ActiveSubscription());
        throwable.printStackTrace();
    }

    /**
     * Builds the plan groups to show. A plan is kept when its short name is one of the required
     * entitlements or the repository says it is available under the flow's filter. A LinkedHashMap
     * keeps groups in the order they were iterated, and groups left empty are dropped.
     */
    public Map<String, List<NewSubscriptionUiModel>> getGroupedPlans() {
        Map<String, List<NewSubscriptionUiModel>> result = new LinkedHashMap<>();
        for (String key : accountDataSource.getSubscriptionPlans().getPlanGroups().keySet()) {
            List<NewSubscriptionUiModel> items = new ArrayList<>();
            for (NewSubscriptionUiModel model : accountDataSource.getSubscriptionPlans().getPlanGroups().get(key)) {
                if (entitlementNames.contains(model.getShortName()) || authRepository.isPlanAvailable(model.getPlan(), flowSettings.getPlanFilter())) {
                    items.add(model);
                }
            }
            if (!items.isEmpty()) {
                result.put(key, items);
            }
        }
        return result;
    }

    /**
     * Must run before any step logic, since it sets flowSettings and the starting step. It ends by
     * calling determineNextStep(), which emits the first step.
     */
    public void configure(AuthFlowSettings settings) {
        flowSettings = settings;
        currentStep = flowSettings.getInitialStep();
        referrer = settings.getReferrer();
        productId = settings.getProductId();
        promoCode = settings.getPromoCode();
        NewSubscriptionsUiModel plansModel = accountDataSource.getSubscriptionPlans();
        // A plan id may name a group or a single plan. For a group key the first plan's external
        // id becomes pending. For an id that matches a plan's external id, that id is used. An
        // unknown id leaves pendingItem unchanged.
        if (!TextUtils.isEmpty(settings.getPlanId()) && plansModel != null) {
            if (hasPlanGroup(settings.getPlanId())) {
                pendingItem = plansModel.getPlanGroups().get(settings.getPlanId()).get(0).getPlan().getExternalId();
            } else if (hasPlanWithId(settings.getPlanId())) {
                pendingItem = settings.getPlanId();
            }
        }
        entitlementNames = flowSettings.getEntitlementNames();
        boolean tabletDevice = Utils.isTablet(resourceProvider.getContext());
        useWebview = tabletDevice &&
                (LoginConfiguration.LOGIN.getLoginType() == LoginType.MM_AUTH_WEBVIEW ||
                        LoginConfiguration.LOGIN.getLoginType() == LoginType.MM_AUTH_V3_WEBVIEW);
        // Login-first applies only on phones. Example: a null or REGISTER start with the flag on
        // and no tablet begins at LOGIN. On a tablet, a null start becomes PICK_PLAN only when
        // plans are available, and otherwise stays null.
        if ((currentStep == null || currentStep == AuthStep.REGISTER)
                && featureFlags.isLoginFirstEnabled() && !tabletDevice) {
            currentStep = AuthStep.LOGIN;
        } else if (currentStep == null) {
            if (authRepository.hasAvailablePlans(entitlementNames, flowSettings.getPlanFilter())) {
                currentStep = AuthStep.PICK_PLAN;
            }
        }
        determineNextStep();
    }

    /**
     * A subscription plan replaces the attribution from the settings with the "subscription"
     * referrer and its own id. Choosing a plan cancels any earlier skip before the next step is
     * worked out.
     */
    public void selectPlan(Object pendingItem) {
        if (pendingItem instanceof NewSubscriptionUiModel) {
            NewSubscriptionUiModel plan = (NewSubscriptionUiModel) pendingItem;
            if (plan.isSubscription()) {
                referrer = "subscription";
                productId = plan.getPlan().getExternalId();
                promoCode = null;
            }
        }
        this.pendingItem = pendingItem;
        planSkipped = false;
        determineNextStep();
    }

    /**
     * Marks the plan step as passed over, so determineNextStep() moves on without a pending
     * purchase.
     */
    public void skipPlanSelection() {
        planSkipped = true;
        determineNextStep();
    }

    /**
     * Called when the pre-plan entitlement fetch fails: it shows the error, resets the session and
     * ends the flow.
     */
    private void onAuthPurchaseError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
        refreshSession();
        emitDone();
    }

    /**
     * The fetched subscriptions replace the stored ones, so later checks see the fresh list.
     */
    private void onEntitlementsLoaded(AuthStep nextStep, List<ApiSubscription> entitlements) throws Exception {
        loadingLiveData.postValue(false);
        accountDataSource.setSubscriptions(entitlements);
        if (hasEntitlement(entitlements)) {
            stepSubject.onNext(AuthStep.DONE);
        } else {
            stepSubject.onNext(nextStep);
        }
    }

    /**
     * True when any owned subscription's entitlement name is one of entitlementNames. An empty
     * entitlementNames list always yields false.
     */
    private boolean hasEntitlement(List<ApiSubscription> entitlements) {
        List<String> names = new ArrayList<>();
        for (ApiSubscription subscription : entitlements) {
            names.add(subscription.getEntitlementName());
        }
        for (String name : entitlementNames) {
            if (names.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single success path for every login and signup. It stores the token and profile, then
     * the subscriptions, surfaces any non-fatal purchase error, runs the analytics call for LOGIN
     * or REGISTER only, and lets determineNextStep() choose where to go.
     */
    private void saveSessionAndNavigate(MmUserAccountDetails user, AuthStep loginStep) {
        authRepository.keepSession(user.getLoginResponse().getAccessToken(), user.getUser());
        accountDataSource.setSubscriptions(user.getSubscriptions());

        if (user.getError() != null) {
            errorLiveData.postValue(user.getError().getLocalizedMessage());
        }
        loadingLiveData.postValue(false);
        if (loginStep == AuthStep.LOGIN) {
            analyticsManager.updateUserProfile();
        } else if (loginStep == AuthStep.REGISTER) {
            analyticsManager.trackNotificationToken("5.2.4");
        }
        determineNextStep();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
        IAPManager.removeListener(subscriptionsListener);
    }

    /**
     * True when the stored country code is among the countries ticked in the account's marketing
     * preferences.
     */
    public boolean isMarketingOptedIn() {
        return accountDataSource.getAccountSettings().getMarketingPreferences()
                .tickedCountriesContainsCountryCode(sharedPrefs.getCountryCode());
    }

    /**
     * Resets the session and closes the flow with DONE.
     */
    public void recoverFromError() {
        refreshSession();
        emitDone();
    }

    /**
     * If the refresh shows a required entitlement, the flow ends. Otherwise the listener is
     * removed before it is added so it is never registered twice, and the receipt is posted for
     * the UI to start the store purchase.
     */
    private void onPurchaseReceiptLoaded(String planId, List<ApiSubscription> entitlements) throws Exception {
        accountDataSource.setSubscriptions(entitlements);
        if (hasEntitlement(entitlements)) {
            stepSubject.onNext(AuthStep.DONE);
        } else {
            IAPManager.removeListener(subscriptionsListener);
            IAPManager.addListener(subscriptionsListener);
            receiptLiveData.postValue(new ReceiptMetadataModel(planId, referrer, productId, promoCode, sharedPrefs.getUserId()));
            loadingLiveData.postValue(false);
        }
    }

    private void onReceiptError(Throwable throwable) throws Exception {
        loadingLiveData.postValue(false);
        showError(throwable);
        refreshSession();
        emitDone();
    }

    /**
     * True when the plan id is a key of the plan groups.
     */
    private boolean hasPlanGroup(String group) {
        return accountDataSource.getSubscriptionPlans().getPlanGroups().get(group) != null;
    }

    /**
     * Scans every group for a plan whose external id equals planId. planId must be non-null, since
     * equals is called on it.
     */
    private boolean hasPlanWithId(String planId) {
        NewSubscriptionsUiModel plans = accountDataSource.getSubscriptionPlans();
        for (String key : plans.getPlanGroups().keySet()) {
            for (NewSubscriptionUiModel model : plans.getPlanGroups().get(key)) {
                if (planId.equals(model.getPlan().getExternalId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the store result. A purchase gets its attribution, is saved as pending so a failed
     * post can be retried at the next login, and is posted. The listener then removes itself so a
     * second store event is not handled.
     */
    private final SimpleSubscriptionsListener subscriptionsListener = new SimpleSubscriptionsListener() {

        @Override
        public void onSubscriptionPurchased(InAppPurchaseModel subscription) {
            subscription.setReferrer(referrer);
            subscription.setProductId(productId);
            subscription.setPromoCode(promoCode);
            accountDataSource.setPendingPurchase(subscription);
            purchaseSubscription(subscription);
            IAPManager.removeListener(this);
            analyticsManager.trackPurchase(subscription, "");
        }

        @Override
        public void onSubscriptionCancelled() {
            Timber.d("Subscription flow cancelled by the user");
            stepSubject.onNext(AuthStep.DONE);
        }
    };

    /**
     * Every screen the flow can emit. The WEBVIEW_ values are produced by toWebviewStep() and the
     * DEVICE_FLOW rewrite, and DONE and PURCHASE_SUCCESS end or confirm the flow.
     */
    public enum AuthStep {
        LOGIN, REGISTER, FORGOT_PASSWORD, DEVICE_FLOW, MANAGE_ACCOUNT, DELETE_ACCOUNT, LOGOUT,
        PICK_PLAN, UPSELL_PLAN, FINISH_PURCHASE, PURCHASE_SUCCESS, DONE,
        WEBVIEW_LOGIN, WEBVIEW_REGISTER, WEBVIEW_FORGOT_PASSWORD, WEBVIEW_DEVICE_FLOW, WEBVIEW_MANAGE_ACCOUNT, WEBVIEW_PICK_PLAN,
        WEBVIEW_COOKIES, WEBVIEW_PRIVACY_POLICY, WEBVIEW_TERMS
    }

}
