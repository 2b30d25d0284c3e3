/*
 * Shared base for screen view models: it holds injected repositories and data sources, exposes
 * LiveData for loading, errors, prompts and messages, and runs the session-check and
 * subscription-fetch chains on Rx. Each request goes through addDisposable, which turns loading
 * on. The result handlers turn it off, store subscriptions in accountDataSource, or route failures
 * through postError and handleError. Those handlers and publishCompletion feed three
 * PublishSubjects whose combined value reaches combinedResultLiveData only when all three are
 * true. Entitlement helpers decide from feature flags, sign-in state and entitlement lists whether
 * tiles, shows and content count as open.
 */
package com.welmeren.common.presentation.base

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.billing.InAppPurchaseModel
import com.eggheadgames.inapppayments.IAPManager
import com.google.gson.Gson
import com.welmeren.common.R
import com.welmeren.common.analytics.AnalyticsManager
import com.welmeren.common.data.datasources.AccountDataSource
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.datasources.SharedPrefDataSource
import com.welmeren.common.data.models.ClientConfigDataSource
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.SsError
import com.welmeren.common.data.models.api.models.AnalyticsV2
import com.welmeren.common.data.models.api.models.StartUpFile
import com.welmeren.common.data.models.api.models.rentals.Tvod
import com.welmeren.common.data.models.base.SingleLiveData
import com.welmeren.common.data.repositories.AuthRepository
import com.welmeren.common.data.repositories.EntitlementRepository
import com.welmeren.common.data.repositories.PurchaseRepository
import com.welmeren.common.data.repositories.RentalsRepository
import com.welmeren.common.data.repositories.ResumePlayRepository
import com.welmeren.common.data.repositories.SectionsRepository
import com.welmeren.common.data.repositories.ShowRepository
import com.welmeren.common.data.repositories.StartUpRepository
import com.welmeren.common.data.repositories.StreamRepository
import com.welmeren.common.data.repositories.WatchlistDataSource
import com.welmeren.common.di.SSViewModelFactory
import com.welmeren.common.presentation.configuration.LoginConfiguration
import com.welmeren.common.presentation.configuration.LoginType
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.common.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.HttpException
import timber.log.Timber

@Suppress("ComplexMethod")
abstract class BaseViewModel : ViewModel(), SSViewModelFactory.Injectable,
    AnalyticsManager.AnalyticsCallback {
    /**
     * Called after onSubscriptionsLoaded has stored the subscriptions in accountDataSource; the
     * session-check and fetch error paths never call it.
     */
    interface OnApiSubscriptionsFetchedListener {
        fun onFetched()
    }

    /** Where a signed-out user goes to log in or register first, by the login type. */
    enum class CUSTOM_AUTH0_TYPE { LOGIN, REGISTER }

    /**
     * Posted through mmAuthEvent; requestLogin only ever posts LOGIN_DEVICE_FLOW.
     */
    enum class MM_AUTH_TYPE { LOGIN_DEVICE_FLOW, LOGIN_LEGACY, REGISTER_DEVICE_FLOW, REGISTER_LEGACY }

    //region Dependencies
    @Inject
    lateinit var startUpRepository: StartUpRepository
    @Inject
    lateinit var authRepository: AuthRepository
    @Inject
    lateinit var featureFlagDataSource: FeatureFlagDataSource
    @Inject
    lateinit var purchaseRepository: PurchaseRepository
    @Inject
    lateinit var accountDataSource: AccountDataSource
    @Inject
    lateinit var resumePlayRepository: ResumePlayRepository
    @Inject
    lateinit var resourceProvider: ResourceProvider
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var loginType: LoginType
    @Inject
    lateinit var entitlementRepository: EntitlementRepository
    @Inject
    lateinit var sectionsRepository: SectionsRepository
    @Inject
    lateinit var watchlistDataSource: WatchlistDataSource
    @Inject
    lateinit var sharedPrefDataSource: SharedPrefDataSource
    @Inject
    lateinit var clientConfigDataSource: ClientConfigDataSource
    @Inject
    lateinit var ssDownloadsManager: SsDownloadsManager
    @Inject
    lateinit var streamRepository: StreamRepository
    @Inject
    lateinit var showRepository: ShowRepository
    @Inject
    lateinit var rentalsRepository: RentalsRepository
    //endregion

    //region Lifecycle / Rx
    val disposables = CompositeDisposable()
    /**
     * Single backing value for both loadingLiveData and loadingStateLiveData, so a post through
     * either getter reaches observers of both.
     */
    private val isLoading = MutableLiveData<Boolean>()
    val loadingLiveData: MutableLiveData<Boolean> get() = isLoading
    /**
     * Holds either the raw throwable or, for a 403 with a readable body, the parsed SsError;
     * publishCompletion treats any value here as an error.
     */
    val errorLiveData: SingleLiveData<Throwable> = SingleLiveData()
    private val refreshLiveData = MutableLiveData<Boolean>()
    private val isSpinnerVisible = MutableLiveData<Boolean>()
    private val dialogLiveData = MutableLiveData<Boolean>()
    val combinedResultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val stringListLiveData = MutableLiveData<List<String>>()
    private val uriLiveData = MutableLiveData<Uri>()
    val promptLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val loadingStateLiveData: MutableLiveData<Boolean> get() = isLoading
    // MARK: Combine emitters
    val primarySubject: PublishSubject<Boolean> = PublishSubject.create()
    private val secondarySubject: PublishSubject<Boolean> = PublishSubject.create()
    val readySubject: PublishSubject<Boolean> = PublishSubject.create()
    //endregion

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so the subjects
        // above already exist here. The subscription must be in place before any handler emits,
        // because a PublishSubject drops values sent while nobody is subscribed.
        subscribeToSignals()
    }

    //region Accessors
    val copyrightText2: String
        get() = clientConfigDataSource.copyrightText

    open val startUpValue: String? get() = startUpRepository.startUpValue

    val startUpFile: StartUpFile get() = startUpRepository.startUpFile

    open val timeZone2: DateTimeZone?
        get() {
            val id = sharedPrefDataSource.timeZoneId
            // Falls back to the JVM default zone when no zone id has been stored.
            return if (id != null) DateTimeZone.forID(id) else DateTimeZone.getDefault()
        }

    /**
     * Builds a midnight time part followed by the zone offset the formatter prints for the current
     * instant.
     */
    val timezoneOffsetTime: String
        get() {
            val zeroTime = "T00:00:00"
            val tz = SimpleDateFormat("ZZZZZ", Locale.getDefault())
                .format(
                    Calendar
                        .getInstance(
                            TimeZone.getTimeZone("GMT"),
                            Locale.getDefault()
                        )
                        .time
                )
            return zeroTime + tz
        }

    val userEmail: String get() = sharedPrefDataSource.userEmail
    //endregion

    //region Data source helpers
    fun getAccountDataSourceAndFetch(): AccountDataSource {
        // Starts a fetch only when nothing is cached, someone is signed in and premium is on. It
        // returns at once, so the returned source can still have empty subscriptions until the
        // fetch lands.
        if (accountDataSource.subscriptions.isEmpty() &&
            !isUserSignedOut &&
            featureFlagDataSource.isPremiumEnabled
        ) {
            fetchSubscriptions(AccountDataSourceListener())
        }
        return accountDataSource
    }

    override fun onAnalyticsEvent(event: AnalyticsV2?) {
        analyticsManager.trackV2Event(event)
    }
    //endregion

    //region Helpers
    val isUserSignedOut: Boolean
        get() {
            // Signed out means login is switched off for this build or no subscription token is
            // stored; either one alone is enough.
            if (!resourceProvider.getBoolean(R.bool.login_enabled) ||
                sharedPrefDataSource.subscriptionToken == null
            ) {
                return true
            }
            return false
        }

    /** The login step a signed-out user is sent to: plain login, Auth0, or by the MM auth type. */
    val loginEvent = SingleLiveData<Boolean>()
    val customAuthEvent = SingleLiveData<CUSTOM_AUTH0_TYPE>()
    val mmAuthEvent = SingleLiveData<MM_AUTH_TYPE>()

    /** Whether content needs a login first: this build offers login and no one is signed in. */
    fun isLoginRequired(): Boolean = resourceProvider.getBoolean(R.bool.supports_login) && isUserSignedOut

    /**
     * Sends a signed-out user to the login step of this build's login type; the screen that observes
     * the events opens it for a result. The step depends on the login type alone, whatever the
     * screen and flags the callers pass.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun requestLogin(activity: Activity?, listener: OnApiSubscriptionsFetchedListener?, forContent: Boolean, remind: Boolean) {
        if (LoginConfiguration.LOGIN.loginType == LoginType.EMAIL) {
            loginEvent.postValue(true)
        } else {
            mmAuthEvent.postValue(MM_AUTH_TYPE.LOGIN_DEVICE_FLOW)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the disposables also ends the combineLatest subscription made in init, so
        // nothing is posted after the view model is gone.
        disposables.clear()
        IAPManager.removeListeners()
    }

    protected fun addDisposable(disposable: Disposable?) {
        // Every request marks loading as true here; postError, handleError, onSubscriptionsLoaded
        // and completeLogin are where it goes back to false.
        isLoading.postValue(true)
        disposables.add(disposable!!)
    }

    protected fun postError(t: Throwable) {
        t.printStackTrace()
        // Only a 403 is parsed. A 403 whose body parses to SsError posts that SsError. A 500, or a
        // 403 whose body fails to parse, posts the HttpException itself.
        if (t is HttpException) {
            val exception = t as HttpException
            val body = exception.response()!!.errorBody()
            var error: SsError? = null
            if (body != null &&
                body.charStream() != null &&
                exception.code() == HttpURLConnection.HTTP_FORBIDDEN
            ) {
                try {
                    error = Gson().fromJson(body.charStream(), SsError::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (body != null && error != null) {
                errorLiveData.postValue(error)
            } else {
                errorLiveData.postValue(t)
            }
        } else {
            errorLiveData.postValue(t)
        }

        Timber.d(t.localizedMessage)
        isLoading.postValue(false)
    }

    @SuppressLint("CheckResult")
    @Suppress("ComplexCondition")
    protected fun handleError(throwable: Throwable, shouldLogOut: Boolean, message: String?) {
        throwable.printStackTrace()

        Timber.d(throwable.localizedMessage)

        isLoading.postValue(false)

        // With error detail on, the ready signal is forced false and a message is shown; with it
        // off, readySubject gets true and the error only ends loading.
        if (featureFlagDataSource.isErrorDetailEnabled) {
            this.readySubject.onNext(false)

            // This uses setValue rather than postValue, so this path must run on the main thread.
            // A null or empty message, as both subscription error handlers pass, falls back to the
            // throwable's own message.
            messageLiveData.value = if ((message == null || message.isEmpty())) {
                throwable.localizedMessage
            } else {
                message
            }
            publishCompletion()
        } else {
            this.readySubject.onNext(true)
        }

        // onSubscriptionsError always asks for sign-out, while onReceiptError asks for it only
        // when the retry flag is on.
        if (shouldLogOut) {
            authRepository.signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onSignedOut, ::onSignOutError)
        }
    }

    fun publishCompletion() {
        refreshLiveData.postValue(true)
        // Any non-null error, prompt or message counts. After handleError has set a message, for
        // example, readySubject gets false here and combinedResultLiveData is not posted.
        val hasError = errorLiveData.value != null
        val hasPrompt = promptLiveData.value != null
        val hasMessage = messageLiveData.value != null
        if (!hasError && !hasPrompt && !hasMessage) {
            readySubject.onNext(true)
        } else {
            readySubject.onNext(false)
        }
        // secondarySubject is always pushed true here, so after the first completion it no longer
        // holds the combined result back.
        secondarySubject.onNext(true)
    }

    protected fun hasEntitlements(entitlements: List<String>?): Boolean = Utils.hasValue(entitlements)

    protected fun isEntitledTo(entitlements: List<String>?, userSubscriptions: List<ApiSubscription>): Boolean {
        // Signed out always yields false. Signed in with null or empty entitlements yields true.
        // Signed in with ["a"] yields true when any subscription's entitlementName is "a", and
        // false otherwise.
        if (entitlements.isNullOrEmpty() && !isUserSignedOut) {
            return true
        }
        val hasEntitlement = userSubscriptions.any { ss ->
            entitlements?.contains(ss.entitlementName) == true
        }
        if (hasEntitlement && !isUserSignedOut) {
            return true
        }
        return false
    }

    protected fun isTileAvailable(tile: TileItemUiModel): Boolean {
        // A tile is available if the account holds one of its entitlements, or if isTileEntitled
        // says it is not gated at all.
        return accountDataSource.hasEntitlement(tile.entitlements) ||
            !this.isTileEntitled(tile)
    }

    fun shouldShowTileTitles(): Boolean {
        return resourceProvider.getBoolean(R.bool.show_tile_titles)
    }

    protected fun findMatchingPlanName(tvodList: List<Tvod>): String {
        // Walks every plan of every section and every plan of each rental. The first account plan
        // whose uuid equals a rental plan's uuid supplies the price.
        val rentEntitlement = accountDataSource.planSections.planMap.values
        rentEntitlement.forEach { plans ->
            plans.forEach { plan ->
                tvodList.forEach { Tvod ->
                    Tvod.plans?.onEach { tvodPlan ->
                        if (plan.plan?.uuid != null &&
                            tvodPlan.uuid == plan.plan?.uuid
                        ) {
                            // This return leaves findMatchingPlanName itself, since forEach and
                            // onEach are inline. A matching plan with a null price gives an empty
                            // string, as no match does.
                            return plan.price ?: ""
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * True means the tile is gated: access control is on and the tile lists at least one
     * entitlement.
     */
    fun isTileEntitled(tile: TileItemUiModel?): Boolean =
        featureFlagDataSource.isAccessControlEnabled &&
            tile != null &&
            tile.entitlements != null &&
            Utils.hasValue(tile.entitlements)

    protected fun isContentAvailable(entitlements: List<String>?): Boolean {
        if (!hasEntitlements(entitlements)) {
            return false
        }
        // With entitlements present, only one case is refused: access control off, premium on and
        // the user signed out.
        if (featureFlagDataSource.isAccessControlEnabled ||
            !featureFlagDataSource.isPremiumEnabled ||
            !this.isUserSignedOut
        ) {
            return true
        }
        return false
    }

    protected fun isFeatureFlagEnabled(): Boolean {
        return featureFlagDataSource.isDownloadsEnabled
    }

    fun isShowAccessible(apiShow: ShowUiModel?): Boolean =
        featureFlagDataSource.isAccessControlEnabled &&
            apiShow != null &&
            apiShow.entitlements != null &&
            Utils.hasValue(apiShow.entitlements)

    fun isListAccessible(entitlements: List<String>?): Boolean {
        // Same rule as isShowAccessible, applied to a bare entitlement list.
        if (!featureFlagDataSource.isAccessControlEnabled || !Utils.hasValue(entitlements)) {
            return false
        }
        return true
    }
    //endregion

    //region IAP helpers
    private fun fetchSubscriptionsWithReceipt(
        purchaseData: InAppPurchaseModel,
        listener: OnApiSubscriptionsFetchedListener
    ) {
        isLoading.postValue(true)
        // The stored auth token is sent as a bearer header; posting the pending purchase returns
        // the account's subscriptions, which are then also passed to analytics.
        val token = "Bearer " + sharedPrefDataSource.authToken
        addDisposable(
            purchaseRepository.postPurchase(
                sharedPrefDataSource.userId,
                purchaseData,
                token
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ subs -> onReceiptSubscriptionsFetched(subs, listener) }, ::onReceiptError)
        )
    }

    fun fetchSubscriptionsForUser(
        userId: String,
        listener: OnApiSubscriptionsFetchedListener
    ) {
        val token = "Bearer " + sharedPrefDataSource.authToken
        addDisposable(
            purchaseRepository.getSubscriptions(userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ subs -> onSubscriptionsFetched(subs, listener) }, ::onSubscriptionsError)
        )
    }

    fun fetchSubscriptions(listener: OnApiSubscriptionsFetchedListener) {
        // Three paths. If LoginType.isSupported holds for the configured login type, a user is
        // signed in and the app version passes Utils.isAvailable, the session is checked first. If
        // only the last two hold, subscriptions are fetched directly. Otherwise nothing is fetched
        // and completion is published.
        val isSignedIn = LoginType.isSupported(LoginConfiguration.LOGIN.loginType)
        if (isSignedIn &&
            !this.isUserSignedOut &&
            Utils.isAvailable(resourceProvider.getAppVersion())
        ) {
            addDisposable(
                authRepository.checkSession()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ authCode -> onAuthResponse(authCode, listener) }, ::onAuthError)
            )
        } else if (!this.isUserSignedOut && Utils.isAvailable(resourceProvider.getAppVersion())) {
            // Both sides are fixed values, so this branch never runs in this build
            if ("clientone" == "clienttwo") {
                val subs = ArrayList<ApiSubscription>()
                subs.add(
                    ApiSubscription(
                        "clienttwo",
                        "free",
                        "free",
                        DateTime.now().plusYears(1).toString()
                    )
                )
                accountDataSource.subscriptions =
                    subs
                if ("vip".equals(
                        sharedPrefDataSource.userTier,
                        ignoreCase = true
                    )
                ) {
                    sharedPrefDataSource.userTier = "all"
                }
                listener.onFetched()
            } else {
                // A pending purchase takes priority, so its receipt is posted instead of a plain
                // subscription lookup.
                val purchaseData = accountDataSource.pendingPurchase
                if (purchaseData != null) {
                    fetchSubscriptionsWithReceipt(purchaseData, listener)
                } else {
                    fetchSubscriptionsForUser(sharedPrefDataSource.userId, listener)
                }
            }
        } else {
            publishCompletion()
        }
    }

    //endregion

    //region Device-code login
    /** True once a device-code login has ended signed in, false when it has not. */
    val loginResultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /** Keeps the session of this access token, then fetches the account's subscriptions. */
    fun fetchApiSubscriptions(accessToken: String, listener: OnApiSubscriptionsFetchedListener) {
        // The session is stored before fetchSubscriptions runs, because that call reads the
        // sign-in state and stored tokens. A profile failure goes to postError, so no subscription
        // fetch happens.
        addDisposable(
            authRepository.getUserProfile(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    authRepository.keepSession(accessToken, user)
                    fetchSubscriptions(listener)
                }, ::postError)
        )
    }

    fun completeLogin() {
        isLoading.postValue(false)
        // Posts true only if the sign-in left a subscription token behind and login is enabled.
        loginResultLiveData.postValue(!isUserSignedOut)
    }
    //endregion

    fun trackEvent(one: String?, two: String?) {
        analyticsManager.trackScreenView(one, two)
    }

    fun trackCount(count: Int) {
        analyticsManager.trimEventHistory(count)
    }

    fun trackScreen(screen: String?) {
        analyticsManager.logEventHistory(screen)
    }

    fun trackAction(action: String?) {
        analyticsManager.recordEvent(action)
    }

    fun flushAnalytics() {
        analyticsManager.resetUser()
    }

    //region Private response handlers
    private fun onSignedOut(m: Boolean?) {
        // Completion is published first, and the prompt value is posted afterwards.
        publishCompletion()
        promptLiveData.postValue(true)
    }

    private fun onSignOutError(logoutThrowable: Throwable) {
        loadingStateLiveData.postValue(false)
        logoutThrowable.printStackTrace()
    }

    private fun onReceiptSubscriptionsFetched(
        subs: List<ApiSubscription>,
        listener: OnApiSubscriptionsFetchedListener
    ) {
        onSubscriptionsLoaded(subs, listener)
        analyticsManager.updateSubscriptions(subs)
    }

    private fun onReceiptError(err: Throwable) {
        // An empty message makes handleError show the throwable's own message. Sign-out follows
        // only when the retry flag is on.
        handleError(err, featureFlagDataSource.isRetryEnabled, "")
    }

    private fun onAuthResponse(authCode: Int, listener: OnApiSubscriptionsFetchedListener) {
        // Any code below 400 counts as a live session. For example, 200 goes on to fetch
        // subscriptions, while 401 signs out and publishes completion without calling the
        // listener.
        if (authCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            val purchaseData = accountDataSource.pendingPurchase
            if (purchaseData != null) {
                fetchSubscriptionsWithReceipt(purchaseData, listener)
            } else {
                fetchSubscriptionsForUser(sharedPrefDataSource.userId, listener)
            }
        } else {
            authRepository.signOut()
            publishCompletion()
        }
    }

    private fun onAuthError(throwable: Throwable) {
        throwable.printStackTrace()
        // A failed session check is handled like a rejected one: sign out and publish completion.
        authRepository.signOut()
        publishCompletion()
    }

    private fun onSubscriptionsFetched(
        subs: List<ApiSubscription>,
        listener: OnApiSubscriptionsFetchedListener
    ) {
        onSubscriptionsLoaded(subs, listener)
    }

    private fun onSubscriptionsError(err: Throwable) {
        // A failed subscription lookup always signs the user out.
        handleError(err, true, "")
    }
    //endregion

    protected fun onSubscriptionsLoaded(
        subs: List<ApiSubscription>,
        listener: OnApiSubscriptionsFetchedListener
    ) {
        // Subscriptions are stored before the watchlist refresh and the listener run, so both
        // already see the new list.
        accountDataSource.subscriptions = subs
        isLoading.postValue(false)

        if (featureFlagDataSource.isWatchlistSyncEnabled) {
            watchlistDataSource.refresh()
        }

        listener.onFetched()
    }

    /**
     * Used when a fetch is started only to fill accountDataSource; callers read the result from
     * there, so nothing happens on completion.
     */
    private class AccountDataSourceListener : OnApiSubscriptionsFetchedListener {
        override fun onFetched() {}
    }

    //region Rx signals
    private fun subscribeToSignals() {
        // combineLatest emits only after every subject has emitted at least once. From then on,
        // each new value re-evaluates the AND, and the filter lets only true through.
        disposables.add(
            Observable.combineLatest(
                primarySubject,
                secondarySubject,
                readySubject,
                Function3<Boolean, Boolean, Boolean, Boolean> { a, b, c -> a && b && c }
            )
                .filter { it }
                .subscribe(::onCombinedResult, ::logError)
        )
    }

    private fun onCombinedResult(ready: Boolean) {
        // The filter above guarantees that ready is always true here.
        combinedResultLiveData.postValue(ready)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
    //endregion
}
