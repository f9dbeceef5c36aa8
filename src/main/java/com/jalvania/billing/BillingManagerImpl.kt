/*
 * Runs one-time in-app purchases through the Play billing client: a credit id is obtained from the
 * platform service and stored as a local transaction, the purchase sheet is launched, and
 * purchases arriving through onPurchasesUpdated or a query are resolved to BillingData, optionally
 * consumed, reported with billingComplete and then removed from storage. Every outcome is emitted
 * to a shared flow that observePurchases collects and forwards to a softly held callback. Each
 * Play call first passes through getReadyBillingClient, which connects on demand and retries
 * failed setups. currentCreditId and isHandlingPurchase are shared between the request,
 * cancellation and purchase-handling paths.
 */
package com.jalvania.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.jalvania.billing.db.BillingTransactionEntity
import com.jalvania.billing.db.LocalDbService
import com.jalvania.coroutines.KDispatcher
import com.jalvania.logging.Logger
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

internal const val TAG = "BMI"
internal const val RETRY_COUNT = 3
internal const val RECONNECT_TIMER_MILLISECONDS = 1000L

/**
 * Implements PlatformService and LocalDbService by delegation, so calls such as billingRequest,
 * upsertBillingTransaction and deleteBillingTransactionByCreditId below go to the injected
 * services; the instance itself is the PurchasesUpdatedListener given to the billing client.
 */
internal class BillingManagerImpl(
    private val billingMode: BillingMode = BillingMode.BASE,
    private val context: Context,
    platformService: PlatformService,
    localDbService: LocalDbService
) : BillingManager, PurchasesUpdatedListener, PlatformService by platformService, LocalDbService by localDbService {

    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the scope's other
     * children.
     */
    private val scope = CoroutineScope(SupervisorJob() + KDispatcher.immediate)
    /**
     * No replay and no buffer: a value emitted while no observePurchases collector is active is
     * dropped, and with a collector emit suspends until the value is taken.
     */
    private val billingState = MutableSharedFlow<BillingStateResult>()
    private var _billingClient: BillingClient? = null
    /**
     * Built lazily on first read; createBillingClient stores the instance, so later reads reuse
     * the same client.
     */
    val billingClient
        get() = _billingClient ?: createBillingClient()

    /**
     * Held softly so the callback can be reclaimed; once cleared, billingRender drops every
     * result.
     */
    private var billingCallbackRef: SoftReference<BillingCallback>? = null

    /**
     * Credit id of the latest request or stored transaction parsed to Long, 0 when none; on
     * USER_CANCELED it selects the transaction to delete.
     */
    private var currentCreditId: Long = 0
    /**
     * True while handlePurchases is working; queryPurchasesAsync skips its query while it is set.
     */
    private val isHandlingPurchase = AtomicBoolean(false)

    /**
     * Registers this instance as listener so purchase results reach onPurchasesUpdated, and
     * enables pending one-time purchases, which handlePurchases reports as PENDING.
     */
    private fun createBillingClient(): BillingClient {
        Logger.d("createBillingClient", tag = "BMI")
        return BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build().also {
                // Cached here so the billingClient getter keeps returning this instance.
                _billingClient = it
            }
    }

    /**
     * Asks the platform service for a credit id and stores a transaction of credit id, product and
     * data map; the result is PURCHASED with BillingData holding only those, which
     * launchBillingFlow reads as isSuccess. Any exception yields ERROR with that throwable and no
     * data.
     */
    private suspend fun requestCreditId(productId: String, dataMap: HashMap<String, String>?): BillingStateResult {
        return withContext(KDispatcher.io) {
            val creditResult = runCatching { billingRequest(productId, dataMap) }
            var state = BillingState.ERROR
            var billingData: BillingData? = null
            creditResult.getOrNull()?.let { response ->
                upsertBillingTransaction(BillingTransactionEntity(response.creditId, productId, dataMap))
                // For example "42" becomes 42, while a non-numeric id such as "abc" becomes 0,
                // which disables the USER_CANCELED cleanup.
                currentCreditId = response.creditId.toLongOrNull() ?: 0L
                state = BillingState.PURCHASED
                billingData = BillingData(response.creditId, productId, extras = dataMap)
            }
            BillingStateResult(state, billingData, t = creditResult.exceptionOrNull())
        }
    }

    /**
     * Resolves a Play purchase for one product to BillingData, combining a credit id and extras
     * with the purchase's quantity, order id, token, JSON and signature.
     */
    private suspend fun getBillingData(productId: String, purchase: Purchase): BillingStateResult {
        return withContext(KDispatcher.io) {
            // a stored transaction for this product already carries its credit id
            findByProductIdFromTransaction(productId)?.let { transaction ->
                currentCreditId = transaction.creditId.toLongOrNull() ?: 0L
                // Leaves withContext early with the stored credit id and the transaction's data as
                // extras, so no new credit is requested.
                return@withContext BillingStateResult(
                    BillingState.PURCHASED,
                    BillingData(
                        transaction.creditId,
                        productId,
                        purchase.quantity,
                        purchase.orderId,
                        purchase.purchaseToken,
                        purchase.originalJson,
                        purchase.signature,
                        transaction.data
                    )
                )
            }

            // Reached only when no transaction is stored for the product: fetch its data map, then
            // request a fresh credit id.
            val dataMapResult = runCatching { getBillingRequestDataMap(productId) }
            // The ?: branch is taken only when the data-map fetch threw; it returns ERROR with an
            // empty credit id and that throwable.
            dataMapResult.getOrNull()?.let { dataMap ->
                val creditResult = requestCreditId(productId, dataMap)
                // When the credit request failed, billingData is null, the copy stays null, and
                // handlePurchases reports UNKNOWN.
                creditResult.copy(
                    billingData = creditResult.billingData?.copy(
                        quantity = purchase.quantity,
                        orderId = purchase.orderId,
                        purchaseToken = purchase.purchaseToken,
                        originalJson = purchase.originalJson,
                        signature = purchase.signature
                    )
                )
            } ?: BillingStateResult(
                BillingState.ERROR,
                BillingData(
                    "",
                    productId,
                    purchase.quantity,
                    purchase.orderId,
                    purchase.purchaseToken,
                    purchase.originalJson,
                    purchase.signature
                ),
                t = dataMapResult.exceptionOrNull()
            )
        }
    }

    // region BillingManager
    override suspend fun queryProductDetails(productId: List<String>): List<ProductDetails>? {
        // Returns null when the client cannot connect (getReadyBillingClient has already emitted
        // ERROR); otherwise the response's product list, logged with its response code.
        return withContext(KDispatcher.io) {
            val billingClient = getReadyBillingClient() ?: return@withContext null
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    productId.map {
                        // Every id is queried as a one-time INAPP product.
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    }
                ).build()

            billingClient.queryProductDetails(queryProductDetailsParams).apply {
                Logger.d("queryProductDetails(${billingResult.responseCode}/${billingResult.debugMessage}) / $productDetailsList", tag = "BMI")
            }.productDetailsList
        }
    }

    /**
     * Returns at once; the work runs in scope. Only failures are emitted here, and a successfully
     * opened sheet reports its outcome later through onPurchasesUpdated.
     */
    override fun launchBillingFlow(
        activity: Activity,
        productId: String,
        userUid: String,
        deviceId: String,
        dataMap: HashMap<String, String>?
    ) {
        scope.launch {
            // Started first so the platform round trip overlaps connecting and the product query.
            val creditIdDeferred = async(KDispatcher.io) {
                requestCreditId(productId, dataMap)
            }

            // On connection failure getReadyBillingClient has already emitted ERROR, so nothing
            // more is reported here.
            val billingClient = getReadyBillingClient() ?: return@launch
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                ).build()
            // Destructures the result into its response and its product list.
            val (queryResult, productDetailsList) = billingClient.queryProductDetails(queryProductDetailsParams).apply {
                Logger.d("launchBillingFlow>queryProductDetails(${billingResult.responseCode}/${billingResult.debugMessage}) / $productDetailsList", tag = "BMI")
            }

            // A failed credit request takes precedence over any query outcome and is emitted
            // unchanged, carrying its throwable.
            val requestCreditResponse = creditIdDeferred.await()
            if (requestCreditResponse.isSuccess.not()) {
                updateBillingState(requestCreditResponse)
                return@launch
            }

            // Chooses the error to report: the query's response code, ITEM_UNAVAILABLE when the
            // product id is absent from the list, or the launch response code; null means the
            // sheet opened. Each error carries the credit's BillingData.
            val billingFlowResult = when {
                queryResult.responseCode != BillingClient.BillingResponseCode.OK
                    -> BillingStateResult(BillingState.ERROR, requestCreditResponse.billingData, queryResult.responseCode)

                productDetailsList?.firstOrNull { it.productId == productId } == null
                    -> BillingStateResult(BillingState.ERROR, requestCreditResponse.billingData, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)

                else -> {
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList!!.first { it.productId == productId })
                            .build()
                    )
                    val billingResult = billingClient.launchBillingFlow(
                        activity,
                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedProfileId(userUid)
                            .setObfuscatedAccountId(deviceId)
                            .build()
                    )
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK)
                        BillingStateResult(BillingState.ERROR, requestCreditResponse.billingData, billingResult.responseCode)
                    else null
                }
            }

            billingFlowResult?.let { updateBillingState(it) }
        }
    }

    /**
     * Queries owned INAPP purchases and hands them to handlePurchases with isFromQuery true;
     * nothing happens while a pass is running, when no connection is made, or when the response is
     * not OK.
     */
    override fun queryPurchasesAsync() {
        scope.launch(KDispatcher.io) {
            Logger.d("queryPurchasesAsync(${isHandlingPurchase.get()})", tag = "BMI")
            // A skipped query is not queued; a later call, such as the next ON_RESUME from
            // restorePurchases, queries again.
            if (isHandlingPurchase.get()) return@launch

            val billingClient = getReadyBillingClient() ?: return@launch

            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            billingClient.queryPurchasesAsync(queryPurchasesParams).let { (result, purchases) ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.d("queryPurchasesAsync > purchases > (${purchases.size})", tag = "BMI")
                    handlePurchases(purchases, true)
                }
            }
        }
    }

    /**
     * Replaces the callback and collects billingState in the owner's lifecycleScope, so collection
     * ends when the owner is destroyed.
     */
    override fun observePurchases(owner: LifecycleOwner, billingCallBack: BillingCallback) {
        billingCallbackRef = SoftReference(billingCallBack)
        owner.lifecycleScope.launch {
            billingState.collect {
                billingRender(it)
            }
        }
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Every ON_RESUME of the owner re-queries owned purchases, so purchases finished while away
     * are handled on return; the observer removes itself on ON_DESTROY.
     */
    override fun restorePurchases(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    queryPurchasesAsync()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    Logger.d("restorePurchases > ON_DESTROY",  tag = "BMI")
                    owner.lifecycle.removeObserver(this)
                }
            }
        })
    }
    // endregion

    private fun updateBillingState(billingStateResult: BillingStateResult) {
        // Emits from a new coroutine so callers, including non-suspending ones, need not wait for
        // the collector.
        scope.launch { billingState.emit(billingStateResult) }
    }

    /**
     * PURCHASED with data goes to billingPurchased, LOADING and PENDING to their own methods;
     * every other state except INITIALIZED, including UNKNOWN and PURCHASED without data, goes to
     * billingError, and INITIALIZED is ignored.
     */
    private fun billingRender(billingStateResult: BillingStateResult) {
        Logger.d("billingRender > $billingStateResult", tag = "BMI")
        val callback = billingCallbackRef?.get()
        if (callback == null) return

        val billingData = billingStateResult.billingData
        when {
            billingStateResult.state == BillingState.PURCHASED && billingData != null -> {
                callback.billingPurchased(billingData)
            }
            billingStateResult.state == BillingState.LOADING -> {
                callback.billingLoading()
            }
            billingStateResult.state == BillingState.PENDING -> {
                callback.billingPending(billingStateResult)
            }
            billingStateResult.state != BillingState.INITIALIZED -> {
                callback.billingError(billingStateResult)
            }
        }
    }

    // region BillingClient
    private suspend fun getReadyBillingClient(): BillingClient? {
        Logger.d("getReadyBillingClient isReady:${billingClient.isReady}", tag = "BMI")
        // A connected client is returned directly; otherwise this suspends until
        // startBillingClient resumes with the client or an exception, and on exception emits ERROR
        // and returns null, so callers simply return.
        return if (billingClient.isReady) {
            billingClient
        } else {
            try {
                suspendCoroutine<BillingClient> { startBillingClient(continuation = it) }
            } catch (e: Exception) {
                Logger.d(e, "getReadyBillingClient error", tag = "BMI")
                updateBillingState(BillingStateResult(BillingState.ERROR, t = e))
                null
            }
        }
    }

    /**
     * Connects on the io dispatcher; a non-OK setup calls this again with one fewer retry, without
     * delay. With the default 3, setup runs up to four times (3, 2, 1, 0) before resuming with
     * IllegalStateException carrying the debug message; with no continuation the outcome is
     * discarded.
     */
    private fun startBillingClient(reTryCount: Int = 3, continuation: Continuation<BillingClient>? = null) {
        scope.launch(KDispatcher.io) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    when {
                        billingResult.responseCode == BillingClient.BillingResponseCode.OK ->
                            continuation?.resume(billingClient)
                        reTryCount > 0 -> startBillingClient(reTryCount - 1, continuation)
                        else -> continuation?.resumeWithException(IllegalStateException(billingResult.debugMessage))
                    }
                }

                // the next request reconnects through getReadyBillingClient
                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }
    // endregion

    // region  PurchasesUpdatedListener
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // OK hands the purchases to handlePurchases; USER_CANCELED deletes the transaction for
        // currentCreditId and resets it; ITEM_ALREADY_OWNED re-queries owned purchases so the
        // existing one is processed; other codes are only logged.
        Logger.d("onPurchasesUpdated $billingResult / purchases(${purchases?.size})", tag = "BMI")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                handlePurchases(purchases)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                scope.launch(KDispatcher.io) {
                    if (currentCreditId != 0L) {
                        deleteBillingTransactionByCreditId(currentCreditId)
                        currentCreditId = 0L
                    }
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                queryPurchasesAsync()
            }
        }
    }

    /**
     * Runs on the io dispatcher. For each PURCHASED purchase it emits LOADING, then per product
     * resolves BillingData, consumes in CONSUME mode, calls billingComplete, deletes the
     * transaction and emits PURCHASED with the server's data as extras. PENDING purchases from the
     * listener emit PENDING; other states are ignored.
     */
    private fun handlePurchases(purchaseList: List<Purchase>?, isFromQuery: Boolean = false) {
        scope.launch(KDispatcher.io) {
            // Blocks queryPurchasesAsync until this pass ends.
            isHandlingPurchase.set(true)
            Logger.d("handlePurchases > ${purchaseList?.size}", tag = "BMI")
            purchaseList?.forEach { purchase ->
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        updateBillingState(BillingStateResult(BillingState.LOADING))
                        Logger.d("handlePurchases purchase($purchase) > ${purchase.products}", tag = "BMI")
                        purchase.products.forEach { productId ->
                            val billingData = getBillingData(productId, purchase).billingData
                            if (billingData == null) {
                                updateBillingState(BillingStateResult(BillingState.UNKNOWN))
                                // Skips only this product; the purchase's remaining products are
                                // still processed.
                                return@forEach
                            }

                            // BASE mode skips consumption and takes 0, the OK response code, so
                            // the completion path runs.
                            val consumeResult = if (billingMode == BillingMode.CONSUME) consumePurchase(purchase) else 0
                            if (consumeResult == 0) {
                                runCatching { billingComplete(billingData) }
                                    .onSuccess { response ->
                                        deleteBillingTransactionByCreditId(billingData.creditId.toLong())
                                        updateBillingState(
                                            BillingStateResult(
                                                BillingState.PURCHASED,
                                                billingData.copy(extras = response.data)
                                            )
                                        )
                                    }
                                    .onFailure {
                                        updateBillingState(BillingStateResult(BillingState.ERROR, billingData, t = it))
                                    }
                            } else {
                                // A failed consume reports the Play response code as errorCode,
                                // and billingComplete is not called.
                                updateBillingState(BillingStateResult(BillingState.ERROR, billingData, consumeResult))
                            }
                        }
                    }

                    Purchase.PurchaseState.PENDING -> {
                        // Pending purchases found by a query are not reported again;
                        // return@forEach moves to the next purchase.
                        if (isFromQuery) return@forEach
                        // Only the first product is resolved, and getBillingData may request a new
                        // credit id when none is stored.
                        val firstProductId = purchase.products.firstOrNull()
                        updateBillingState(
                            BillingStateResult(
                                state = BillingState.PENDING,
                                billingData = firstProductId?.let { getBillingData(it, purchase).billingData }
                            )
                        )
                    }
                }
            }
            isHandlingPurchase.set(false)
        }
    }

    /**
     * Returns the consume response code, or SERVICE_DISCONNECTED when no connection could be made;
     * handlePurchases treats anything but 0 as an error.
     */
    private suspend fun consumePurchase(purchase: Purchase): Int {
        val billingClient = getReadyBillingClient() ?: return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        Logger.d("consumePurchase > purchase: $purchase", tag = "BMI")

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        val consumeResult = billingClient.consumePurchase(consumeParams)
        Logger.d("consumePurchase > result: ${consumeResult.billingResult}", tag = "BMI")

        return consumeResult.billingResult.responseCode
    }
    // endregion
}
