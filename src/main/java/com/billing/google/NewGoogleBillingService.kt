/*
 * Wraps the Play Billing client behind BillingService: it connects, loads SKU details for
 * subscriptions and in-app items, queries owned purchases and reports them to the base class as
 * InAppPurchaseModel lists. Control runs from initCompletable to querySkuDetails, then to the two
 * detail callbacks, onSkuDetailsReady, the two purchase queries and finally deliverQueryResults.
 * Each pair of async answers is joined by waiting until both nullable fields are set again.
 * purchase launches the flow from cached SKU JSON, reconnecting first when the client is not
 * ready, and acknowledgeOrConsume finishes a purchase that the store has already reported.
 */
package com.billing.google

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.vending.billing.IabResult
import com.billing.BillingService
import com.billing.InAppPurchaseModel
import com.eggheadgames.inapppayments.ReceiptMetadataModel

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable

/**
 * Because the client is built with setListener(this), every billing flow result arrives in
 * onPurchasesUpdated.
 */
class NewGoogleBillingService(context: Context, iapKeys: List<String>) : BillingService(),
    PurchasesUpdatedListener {

    /**
     * The same ids go into both detail queries, so each id is requested both as a subscription and
     * as an in-app item.
     */
    private val skuList: List<String> = iapKeys

    private val tag = NewGoogleBillingService::class.java.simpleName

    /**
     * Gates logDebug; it stays false until setDebugEnabled is called.
     */
    private var debugEnabled: Boolean = false
    private var billingClient: BillingClient
    private val disposables = CompositeDisposable()

    /**
     * A null value means this round's answer for that type has not arrived yet; onSkuDetailsReady
     * proceeds only when both lists are non-null.
     */
    private var subsDetails: List<SkuDetails>? = null
    private var inAppDetails: List<SkuDetails>? = null
    /**
     * These response codes are kept apart from the lists because deliverQueryResults checks all
     * four of them before it reports an error.
     */
    private var subsDetailsResult: BillingResult? = null
    private var inAppDetailsResult: BillingResult? = null

    /**
     * A null value means the purchase answer is still pending; outPurchasesReset sets both back to
     * null before each new query.
     */
    private var subsPurchases: List<Purchase>? = null
    /**
     * This list is mutable so that onPurchasesUpdated can append a freshly bought purchase for
     * acknowledgeOrConsume to find.
     */
    private var inAppPurchases: MutableList<Purchase>? = null
    private var subsPurchasesResult: BillingResult? = null
    private var inAppPurchasesResult: BillingResult? = null

    // SKU id to the original JSON of its SKU details
    private var skuPrices: Map<String, String> = mapOf()

    init {

        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
    }

    // Connects to the store and starts the SKU details query; shared by initialize and purchase
    private val initCompletable: Completable = Completable.create { emitter ->
        billingClient.startConnection(object : BillingClientStateListener {
            // OK and the two ownership codes go on to the detail query. Any other code reports an
            // error and delivers a null purchase list.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK,
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                        querySkuDetails(getSkuList())
                    }
                    else -> {
                        onError(
                            IabResult(
                                -1,
                                "In-app purchases might not be available. Could not retrieve the details from the store"
                            )
                        )
                        onPurchasesQueried(null)
                    }
                }

                // Completes right after the detail queries are started, not after they answer, and
                // it also completes on setup failure. The subscribers therefore run while the
                // queries may still be in flight.
                emitter.onComplete()
            }

            // Nothing happens here. purchase checks billingClient.isReady instead and reconnects
            // through initCompletable when needed.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * A null list is stored as an empty list, so a failed query still counts as answered and the
     * join in onSkuDetailsReady can go ahead.
     */
    private fun onSubsDetailsResponse(result: BillingResult, list: MutableList<SkuDetails>?) {
        logDebug("QueryPriceSub result, statusCode: " + result.responseCode + ", message: " + result.debugMessage)
        subsDetailsResult = result
        subsDetails = list ?: arrayListOf()
        onSkuDetailsReady()
    }

    private fun onInAppDetailsResponse(result: BillingResult, list: MutableList<SkuDetails>?) {
        logDebug("QueryPriceIap result, statusCode: " + result.responseCode + ", message: " + result.debugMessage)
        inAppDetailsResult = result
        inAppDetails = list ?: arrayListOf()
        onSkuDetailsReady()
    }

    private fun onInitialized() {
        logDebug("BillingService initialized!")
    }

    /**
     * `it` is the original SKU details JSON taken from skuPrices, and SkuDetails is rebuilt from
     * that JSON for the flow params.
     */
    private fun launchBillingFlow(activity: Activity, it: String, receiptMetadata: ReceiptMetadataModel) {
        val skuDetails = SkuDetails(it)
        val builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)

        // The account fields are set only when accountId is non-empty. For example, metaKey "a"
        // with metaData null gives the profile value "a||".
        if (!receiptMetadata.accountId.isNullOrEmpty()) {
            // meta key and meta data travel together in the obfuscated profile id
            builder.setObfuscatedAccountId(receiptMetadata.accountId)
                .setObfuscatedProfileId("${receiptMetadata.metaKey ?: ""}||${receiptMetadata.metaData ?: ""}")
        }

        billingClient.launchBillingFlow(
            activity,
            builder.build()
        )
    }

    /**
     * This runs after a reconnect and relies on skuPrices holding the sku, which purchase checked
     * before reconnecting.
     */
    private fun relaunchBillingFlow(activity: Activity, receiptMetadata: ReceiptMetadataModel) {
        logDebug("BillingService re-initialized!")
        launchBillingFlow(activity, skuPrices[receiptMetadata.sku]!!, receiptMetadata)
    }

    private fun logRelaunchError(it: Throwable) {
        it.printStackTrace()
    }

    private fun logInitError(it: Throwable) {
        it.printStackTrace()
    }

    private fun logDebug(message: String) {
        if (debugEnabled) {
            Log.d(tag, message)
        }
    }

    /**
     * Each purchase becomes one model keyed by its first sku. The profile value is split on "||":
     * "k||d" gives metaKey "k" and metaData "d", and "||d" gives a null metaKey. Any other number
     * of parts leaves both meta fields unset.
     */
    private fun toInAppModels(subscription: String, purchases: List<Purchase>): List<InAppPurchaseModel> {

        return purchases.map {
            InAppPurchaseModel(
                InAppPurchaseModel.PurchaseIssuer.GOOGLE,
                it.orderId,
                it.skus[0],
                it.purchaseToken,
                "",
                "",
                it.originalJson,
                it.signature
            ).apply {
                    logDebug(it.accountIdentifiers?.obfuscatedProfileId!!)
                    subscriptionType = subscription
                    val parts = it.accountIdentifiers?.obfuscatedProfileId?.split("||") ?: listOf()
                    if (parts.size == 2) {
                        metaKey = parts[0].takeUnless { it.isBlank() }
                        metaData = parts[1].takeUnless { it.isBlank() }
                    }
                }
        }
    }

    /**
     * Both detail lists are cleared before the two queries start, so the join waits for this
     * round's answers rather than earlier ones.
     */
    private fun querySkuDetails(list: List<String>) {
        logDebug("Query IAP details for " + list)

        subsDetails = null
        inAppDetails = null

        var subsParams = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(list)
            .build()
        billingClient.querySkuDetailsAsync(subsParams) { result, list ->
            onSubsDetailsResponse(result, list)
        }

        var iapParams = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(list)
            .build()
        billingClient.querySkuDetailsAsync(iapParams) { result, list ->
            onInAppDetailsResponse(result, list)
        }
    }

    /**
     * This is called after each detail answer but does its work only once both lists are present.
     */
    private fun onSkuDetailsReady() {
        subsDetails?.let { subsSkuDetails ->
            inAppDetails?.let { inAppSkuDetails ->

                val skuDetails = inAppSkuDetails + subsSkuDetails
                // In-app details come first, so if an id appears in both lists, toMap keeps the
                // subscription entry, because the last pair wins.
                skuPrices = skuDetails.map { Pair(it.sku, it.originalJson) }.toMap()
                // The base class receives display prices, while skuPrices keeps the full JSON that
                // the billing flow needs.
                setSkuPrices(skuDetails.map { Pair(it.sku, it.price) }.toMap())

                logDebug("Got SKU details for " + skuDetails)

                // Clearing the purchase lists makes deliverQueryResults wait for both new purchase
                // answers.
                outPurchasesReset()

                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, list ->
                    onSubsPurchasesQueried(result, list)
                }
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, list ->
                    onInAppPurchasesQueried(result, list)
                }
            }
        }
    }

    private fun outPurchasesReset() {
        subsPurchases = null
        inAppPurchases = null
    }

    /**
     * This is called after each purchase answer, so on the first call one list is still null and
     * nothing is delivered. The error check and the delivery are independent: an error is reported
     * whenever all four codes are known and any one is not OK.
     */
    private fun deliverQueryResults() {
        if (subsDetailsResult != null && inAppDetailsResult != null &&
            subsPurchasesResult != null && inAppPurchasesResult != null
        ) {

            if (subsDetailsResult!!.responseCode != BillingClient.BillingResponseCode.OK ||
                inAppDetailsResult!!.responseCode != BillingClient.BillingResponseCode.OK ||
                subsPurchasesResult!!.responseCode != BillingClient.BillingResponseCode.OK ||
                inAppPurchasesResult!!.responseCode != BillingClient.BillingResponseCode.OK
            ) {

                onError(
                    IabResult(
                        -1,
                        "In-app purchases might not be available. Could not retrieve the details from the store"
                    )
                )
            }
        }

        subsPurchases?.let { subs ->
            inAppPurchases?.let { inapp ->
                val purchases = subs + inapp
                logDebug("Purchases queried, user has the following purchases: " + purchases)
                // For example, subs [A] with an empty in-app list yields one model tagged
                // "subscription". When both lists are empty, null is delivered.
                if (purchases.isEmpty()) {
                    onPurchasesQueried(null)
                } else {
                    onPurchasesQueried(
                        (toInAppModels("subscription", subs) + toInAppModels(
                            "ondemand",
                            inapp
                        )).toList()
                    )
                }
            }
        }
    }

    /**
     * The listener's list is stored as it is and later joined with subscriptions.
     */
    private fun onInAppPurchasesQueried(result: BillingResult, purchases: MutableList<Purchase>) {
        inAppPurchasesResult = result
        inAppPurchases = purchases
        deliverQueryResults()
    }

    private fun onSubsPurchasesQueried(result: BillingResult, purchases: MutableList<Purchase>) {
        subsPurchasesResult = result
        subsPurchases = purchases
        deliverQueryResults()
    }

    /**
     * Only the first purchase of an OK update is reported, as a model without a subscription type
     * or meta fields. Response codes other than OK and USER_CANCELED are ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        logDebug("onPurchasesUpdated: " + purchases + ", billingResult: " + billingResult.responseCode + ", message:" + billingResult.debugMessage)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (!purchases.isNullOrEmpty()) {
                    val it = purchases.first()
                    onPurchaseUpdated(
                        InAppPurchaseModel(
                            InAppPurchaseModel.PurchaseIssuer.GOOGLE,
                            it.orderId,
                            it.skus[0],
                            it.purchaseToken,
                            "",
                            "",
                            it.originalJson,
                            it.signature
                        )
                    )
                    // The purchase is appended only if the in-app list has already been loaded, so
                    // that acknowledgeOrConsume can find it by its token.
                    inAppPurchases?.add(it)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                onUserCancelled()
            }
        }
    }

    /**
     * Pending connect subscriptions are disposed before the client connection is ended.
     */
    override fun release() {
        super.release()
        disposables.dispose()
        billingClient.endConnection()
    }

    override fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    /**
     * The subscription is kept in disposables, so release or a later purchase reconnect can
     * dispose it.
     */
    override fun initialize(folderPath: String) {
        logDebug("initializing BillingService, skuList: $skuList")

        disposables.add(
            initCompletable.subscribe(
                { onInitialized() },
                { logInitError(it) })
        )
    }

    /**
     * Nothing happens when the sku has no cached details, either because details have not loaded
     * yet or because the id is unknown to the store.
     */
    override fun purchase(activity: Activity, receiptMetadata: ReceiptMetadataModel, requestCode: Int) {
        val skuPrice = skuPrices[receiptMetadata.sku]
        if (!skuPrice.isNullOrEmpty()) {
            if (billingClient.isReady) {
                val it = skuPrices[receiptMetadata.sku]!!
                launchBillingFlow(activity, it, receiptMetadata)
            } else {
                // clear disposes earlier subscriptions, including a pending relaunch from a
                // previous call, so only this purchase's flow is launched after reconnecting.
                disposables.clear()
                disposables.add(
                    initCompletable.subscribe(
                        { relaunchBillingFlow(activity, receiptMetadata) },
                        { logRelaunchError(it) })
                )
            }
        }
    }

    /**
     * The lookup runs only once subscription purchases are loaded, and it joins them with the
     * in-app list. If the token is not found or the purchase is already acknowledged, the result
     * is Single.just(true).
     */
    override fun acknowledgeOrConsume(purchaseToken: String): Single<Boolean> {
        val purchase = subsPurchases?.let { subs ->
            val afterSubs = subs.toMutableList()
            afterSubs.addAll(inAppPurchases ?: listOf())
            afterSubs.find { it.purchaseToken == purchaseToken }
        }

        purchase?.let {
            if (!it.isAcknowledged) {
                // A purchase whose first sku is among the in-app detail ids is consumed; any other
                // purchase is acknowledged. Single.create defers the store call until
                // subscription.
                if (inAppDetails?.map { it.sku }?.contains(it.skus.first()) == true) {
                    return Single.create { consumePurchaseAsync(purchaseToken, this, it) }
                } else {
                    return Single.create { acknowledgePurchaseAsync(purchaseToken, this, it) }
                }
            }
        }
        return Single.just(true)
    }

    /**
     * initCompletable reads the ids through this method for the detail query.
     */
    fun getSkuList(): List<String> {
        return skuList
    }

    companion object {

        /**
         * The service is passed in so that this companion helper can reach its private
         * billingClient.
         */
        private fun acknowledgePurchaseAsync(purchaseToken: String, billingService: NewGoogleBillingService, emitter: SingleEmitter<Boolean>) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            billingService.billingClient.acknowledgePurchase(acknowledgePurchaseParams) { onAcknowledgeResult(emitter, it) }
        }

        /**
         * The emitter gets true on OK; any other code becomes an error.
         */
        private fun onAcknowledgeResult(emitter: SingleEmitter<Boolean>, billingResult: BillingResult) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    emitter.onSuccess(true)
                }
                else -> {
                    emitter.onError(Throwable("Failed to acknowledge the purchase on PlayStore"))
                }
            }
        }

        private fun consumePurchaseAsync(purchaseToken: String, billingService: NewGoogleBillingService, emitter: SingleEmitter<Boolean>) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            billingService.billingClient.consumeAsync(consumeParams) { result, token -> onConsumeResult(emitter, result, token) }
        }

        /**
         * This mirrors onAcknowledgeResult, including the error message, and the returned token is
         * not read.
         */
        private fun onConsumeResult(emitter: SingleEmitter<Boolean>, billingResult: BillingResult, purchaseToken: String) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    emitter.onSuccess(true)
                }
                else -> {
                    emitter.onError(Throwable("Failed to acknowledge the purchase on PlayStore"))
                }
            }
        }
    }
}
