/*
 * Wraps Google Play Billing for one-time in-app products: it starts purchases, records each
 * request in a local database, consumes completed purchases and reports each outcome through a
 * callback. billingStart caches the request in memory and in the pending table, queries the
 * product's details and launches the billing flow on the current activity. Play then calls
 * purchasesUpdatedListener, which passes purchases to handlePurchases. handlePurchases matches
 * each purchase to a stored request, saves its token and order id, updates its state and consumes
 * purchased items through consumeAsync. Every Play query runs through taskExecute, which connects
 * the shared BillingClient on demand. setActivity must run before billingStart for the flow to
 * open.
 */
package com.obnevik.kakaowebtoon.framework.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.jalvania.coroutines.KDispatcher
import com.jalvania.coroutines.addExceptionHandler
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds one BillingClient, the registered activity, the result callback and an in-memory map of
 * open requests. onDestroy resets all of these except the map.
 */
class InAppPurchaseImpl(private val context: Context) : InAppPurchaseInterface {

    companion object {
        /**
         * Tag passed to Logger.e for billing errors in this class.
         */
        const val TAG = "InAppPurchaseImpl"
        const val DEBUG = false
    }

    /**
     * Activity used by launchBillingFlow; when it is null, billingStart reports FAIL instead of
     * opening the purchase screen.
     */
    private var currentActivity: Activity? = null

    //코루틴 사용
    private val purchaseScope = CoroutineScope(
        KDispatcher.default + addExceptionHandler(SupervisorJob()) {
            // The handler lambda records any throwable a coroutine in purchaseScope leaves
            // uncaught; the SupervisorJob means one failing child does not cancel the others.
            Logger.recordException(it)
        }
    )

    /**
     * Receives every result; stays null until setInAppPurchaseCallback and is reset by onDestroy,
     * and while it is null the safe calls drop results silently.
     */
    internal var callback: InAppPurchaseCallback? = null

    /**
     * Built lazily by getBillingClient and nulled by onDestroy, so the next billing task builds
     * and connects a fresh client.
     */
    private var billingClient: BillingClient? = null

    /**
     * Returns the cached client, or builds one with pending purchases enabled for one-time
     * products and purchasesUpdatedListener attached, then caches it.
     */
    private fun getBillingClient(): BillingClient? {
        var client = billingClient
        if (client == null) {
            client = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(purchasesUpdatedListener)
                .build()
            billingClient = client
        }
        return client
    }

    /**
     * Connection retry counter shared by every taskExecute call, not kept per task; a successful
     * setup and an OK purchase update reset it to 0.
     */
    private var reTryCount = 0

    /**
     * Runs task at once when the client is connected; otherwise it starts a connection and runs
     * task after an OK setup. A null task only connects.
     */
    private fun taskExecute(task: ((BillingClient) -> Unit)? = null) {
        //billingClient Connect
        val billingClient = getBillingClient() ?: return

        if (billingClient.isReady) {
            task?.invoke(billingClient)
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        reTryCount = 0
                        task?.invoke(billingClient)
                    } else {
                        // Failed setup: the first and second failures (counts 1 and 2) reconnect
                        // with the same task, and the third posts IAPError carrying Play's debug
                        // message.
                        reTryCount++

                        if (reTryCount < 3) {
                            // The client is still not ready, so this recursive call starts a new
                            // connection for the same task.
                            taskExecute(task)
                        } else {
                            EventBus.post(KWEvent.IAPError(billingResult.debugMessage))
                        }
                    }
                }

                // A disconnect retries silently while the count is below 3; after that the task is
                // dropped and no event is posted.
                override fun onBillingServiceDisconnected() {
                    reTryCount++

                    if (reTryCount < 3) {
                        taskExecute(task)
                    }
                }
            })
        }
    }

    override fun setInAppPurchaseCallback(callback: InAppPurchaseCallback) {
        this.callback = callback
    }

    override fun setActivity(activity: Activity) {
        this.currentActivity = activity
    }

    /**
     * Tears down only when the destroyed activity is the registered one: it ends the connection
     * and clears the client, the callback and the activity. requestMap keeps its entries.
     */
    override fun onDestroy(activity: Activity) {
        activity?.let { destroyActivity ->
            currentActivity?.let { currentActivity ->
                if (destroyActivity == currentActivity) {
                    billingClient?.endConnection()

                    //reset
                    billingClient = null
                    this@InAppPurchaseImpl.callback = null
                    this@InAppPurchaseImpl.currentActivity = null
                }
            }
        }
    }

    /**
     * Invokes the callback in a new coroutine on purchaseScope, and logs any exception the
     * callback throws instead of passing it on.
     */
    private fun inAppPurchaseResultCallback(
        result: BillingCallBackResult,
        requestData: RequestData? = null,
        resultMsg: String? = null
    ) {
        purchaseScope.launch {
            try {
                callback?.inAppPurchaseResult(result, requestData, resultMsg)
            } catch (e: Exception) {
                Logger.recordException(e)
            }
        }
    }

    /**
     * Google Play의 구매 프로세스
     *
     * 구매 프로세스를 처리하기 위해 Purchase Updated Listener가 호출된다.
     */
    //[1]구매 성공시
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            when (billingResult.responseCode) {
                // An OK result with a null purchase list does nothing. Otherwise the retry counter
                // is reset and every purchase is handled.
                BillingResponseCode.OK -> {
                    if (purchases != null) {
                        reTryCount = 0
                        handlePurchases(purchases)
                    }//구매 결과를 처리
                }

                BillingResponseCode.USER_CANCELED -> {
                    // 결제 취소: 처리 없음
                }

                // Play reports the product as still owned, so the owned purchases are queried
                // again and run through handlePurchases, which consumes them.
                BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    checkPendingPurchase()
                }

                else -> {
                }
            }
        }

    /**
     * Queries the user's owned INAPP purchases and passes them to handlePurchases; a non-OK query
     * result is ignored without a callback.
     */
    override fun checkPendingPurchase() {
        taskExecute { billingClient ->
            val params =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                    .build()

            billingClient.queryPurchasesAsync(
                params
            ) { result, purchaseList ->
                if (result.responseCode == BillingResponseCode.OK) {
                    handlePurchases(purchaseList)
                }
            }
        }
    }

    /**
     * Handles the purchases one after another in a single coroutine. The try per purchase means an
     * exception is logged and the loop moves on to the next purchase.
     */
    private fun handlePurchases(purchaseList: List<Purchase>?) {
        purchaseScope.launch {
            purchaseList?.forEach { purchase ->
                try {
                    //skuId로 조회하여 RequestData를 구성(callback시 넘겨줘야하는 RequestData)
                    val requestData = findRequestData(purchase).let { addRequestData(it, purchase) }

                    // A positive id means a stored request was matched. findRequestData returns id
                    // -1 when none matched, which leads to NEED_NEW_REQUEST for the purchase's
                    // first product.
                    if (requestData.id > 0) {
                        when (purchase.purchaseState) {
                            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                                LocalDBManager.updateBillingState(requestData.id, "UNSPECIFIED_STATE")
                            }

                            // Order matters: the PURCHASED state is saved and CONSUME_START is
                            // sent before the consume starts, so the database shows the purchase
                            // even if consuming fails.
                            Purchase.PurchaseState.PURCHASED -> {
                                LocalDBManager.updateBillingState(requestData.id, "PURCHASED")
                                //UI > 결제성공 , 소비 진행
                                callback?.inAppPurchaseResult(BillingCallBackResult.CONSUME_START)
                                consumeAsync(purchase, requestData)
                            }

                            // A pending payment is not consumed; it is handled again when Play
                            // reports it through the listener or checkPendingPurchase.
                            Purchase.PurchaseState.PENDING -> {
                                LocalDBManager.updateBillingState(requestData.id, "PENDING")
                                //결제 대기중
                                callback?.inAppPurchaseResult(BillingCallBackResult.PENDING)
                            }
                        }
                    } else {
                        //callback
                        callback?.inAppPurchaseResult(
                            BillingCallBackResult.NEED_NEW_REQUEST,
                            RequestData(id = -1L, productId = purchase.products.first())
                        )
                    }
                } catch (e: Exception) {
                    Logger.e(e, "[3][error]$purchase / $e", tag = TAG)
                }
            }
        }
    }

    //[2]비동기적으로 앱 내 제품을 소비 처리


    private fun consumeAsync(purchase: Purchase, requestData: RequestData, reTryCount: Int = 3) {
        // Consumes by purchase token so the product can be bought again. The reTryCount parameter
        // hides the field and counts down per call: the default 3 runs through 3, 2, 1, 0, which
        // is up to four attempts before FAIL.
        taskExecute { billingClient ->
            val consumePurchaseParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.consumeAsync(
                consumePurchaseParams
            ) { billingResult, purchaseToken ->
                when (billingResult.responseCode) {
                    // The database write runs in the background while the callback gets a copy
                    // that carries the token and order id, which requestData itself may lack
                    // because addRequestData returns it unchanged.
                    BillingResponseCode.OK -> {
                        purchaseScope.launch {
                            // 소비 상태 업데이트
                            LocalDBManager.updateBillingState(requestData.id, "CONSUME")
                        }

                        val consumeRequestData = requestData.copy(
                            purchaseToken = purchase.purchaseToken,
                            orderId = purchase.orderId,
                        )

                        inAppPurchaseResultCallback(
                            result = BillingCallBackResult.CONSUME_SUCCESS,
                            requestData = consumeRequestData
                        )

                    }
                    //소유하지 않은 상품: CONSUME_FAIL 처리
                    BillingResponseCode.ITEM_NOT_OWNED -> {
                        // ITEM_NOT_OWNED is not retried; the state becomes CONSUME_FAIL and a
                        // dedicated result is sent.
                        purchaseScope.launch {
                            LocalDBManager.updateBillingState(requestData.id, "CONSUME_FAIL")
                        }

                        inAppPurchaseResultCallback(
                            result = BillingCallBackResult.CONSUME_ITEM_NOT_OWNED,
                            resultMsg = "consume 실패.",
                            requestData = requestData
                        )
                    }
                    else -> {

                        // Logs each other consume failure with the response code and the number of
                        // retries left.
                        Logger.e(
                            IapConsumeFail("${billingResult.debugMessage}(${billingResult.responseCode}) retry($reTryCount)"),
                            message = "IapConsumeFail > ${billingResult.debugMessage}(${billingResult.responseCode}) retry($reTryCount) / request=[$requestData] / purchase=[$purchase]"
                        )

                        //consume error 시 retry
                        if (reTryCount > 0) {
                            // The retry goes back through taskExecute, so it reconnects first when
                            // the client has dropped.
                            consumeAsync(purchase, requestData, reTryCount - 1)
                        } else {
                            // Retries are used up, so the state is saved as CONSUME_FAIL and FAIL
                            // is reported.
                            purchaseScope.launch {
                                LocalDBManager.updateBillingState(requestData.id, "CONSUME_FAIL")
                            }

                            inAppPurchaseResultCallback(
                                result = BillingCallBackResult.FAIL,
                                resultMsg = "consume 실패.",
                                requestData = requestData
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs in a coroutine, in this order: cache the request, insert the pending row, check the
     * product id, query the product details, then launch the flow. The purchase result arrives
     * later through purchasesUpdatedListener, not here.
     */
    override fun billingStart(requestData: RequestData) {
        purchaseScope.launch {
            // requestData 업데이트
            requestMap[requestData.id] = requestData

            //pending 추가
            val requestDataPending = requestData.let { ri ->
                DbBillingRequest(
                    id = ri.id,
                    skuId = ri.productId,
                    price = ri.price ?: 0.0,
                    quantity = ri.quantity ?: 0,
                    siteCode = ri.siteCode,
                    userId = ri.userId,
                    paymentId = ri.paymentId,
                    amount = ri.amount
                )
            }

            // The pending row is inserted even when the product id turns out to be empty; a null
            // price or quantity is stored as 0.
            try {
                LocalDBManager.insertBillingPendingList(
                    data = listOf(requestDataPending)
                )

                val skuId = requestData.productId
                // A null or empty product id ends the request with FAIL before Play is contacted.
                if (skuId.isNullOrEmpty()) {
                    inAppPurchaseResultCallback(
                        result = BillingCallBackResult.FAIL,
                        resultMsg = "billingStart[${requestData.productId}]sku 가 없다.",
                        requestData = requestData
                    )
                    return@launch
                }

                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            listOf(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(skuId)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build()
                            )
                        )
                        .build()

                //구매하기 전에 sku 데이터 가져오기
                taskExecute { billingClient ->
                    billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams
                    ) { result, productDetailsList ->

                        if (result.responseCode == BillingResponseCode.OK) {
                            for (productDetails in productDetailsList!!) {
                                // Launches the flow for the first detail whose id matches, but
                                // only when an activity is registered, and then returns so the
                                // FAIL below is skipped.
                                if (productDetails.productId == requestData.productId) {
                                    val activity = currentActivity
                                    if (activity != null) {
                                        val flowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                listOf(
                                                    //구매할 아이템 리스트
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails).build()
                                                )
                                            )
                                            .setObfuscatedProfileId(LoginManager.getUserId())
                                            .setObfuscatedAccountId(KWAppVersion.appId)
                                            .build()

                                        billingClient.launchBillingFlow(activity, flowParams)
                                        return@queryProductDetailsAsync
                                    }
                                }
                            }
                        }

                        // Reached when the query fails, no detail matches the product id, or no
                        // activity is registered.
                        inAppPurchaseResultCallback(
                            result = BillingCallBackResult.FAIL,
                            resultMsg = "billingStart[${requestData.productId}] 상품 리스트가 없다.",
                            requestData = requestData
                        )
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the database insert or from building the parameters are only
                // logged; the caller gets no callback.
                Logger.e(t = e, message = "billingStart[$requestData]", tag = TAG)
            }
        }
    }

    // 진행중인 결제 요청 (requestData.id 기준)
    private val requestMap = HashMap<Long, RequestData>()

    /**
     * Looks up the open request for a purchase: first in requestMap by first product id and
     * current user, then in the user's pending database rows by skuId. When both miss it returns
     * id -1. If several requests share a product, the first one found is used.
     */
    private suspend fun findRequestData(purchase: Purchase): RequestData {
        var requestData: RequestData? = null

        requestData = requestMap.values.find {
            it.productId == purchase.products.first() && it.userId == LoginManager.getUserId()
        }

        if (requestData != null) {
            return requestData
        } else {
            var pendingList = LocalDBManager.selectBillingRequestPending(
                userId = LoginManager.getUserId()
            )
            requestData = pendingList.firstOrNull {
                it.skuId == purchase.products.first()
            }?.let {
                RequestData(
                    id = it.id,
                    productId = it.skuId,
                    price = it.price,
                    paymentId = it.paymentId,
                    quantity = it.quantity,
                    siteCode = it.siteCode,
                    userId = it.userId,
                    purchaseToken = it.purchaseToken,
                    orderId = it.orderId,
                    amount = it.amount
                )
            }

            // RequestData(id = -1) marks "no request found" for handlePurchases and
            // addRequestData.
            return if (requestData != null) {
                requestData
            } else {
                RequestData(id = -1L)
            }
        }
    }

    // DB에 requestData 저장 (purchaseToken, orderId 업데이트용)
    private suspend fun addRequestData(
        requestData: RequestData,
        purchase: Purchase? = null
    ): RequestData {
        // Unmatched requests (id 0 or below) are returned without any database write.
        if (requestData.id <= 0) {
            return requestData
        }

        // Values already stored take precedence; for example, a request whose purchaseToken is
        // null gets purchase.purchaseToken, and one that already has a token keeps it.
        val request = DbBillingRequest(
            id = requestData.id,
            skuId = requestData.productId,
            price = requestData.price ?: 0.0,
            quantity = requestData.quantity ?: 0,
            siteCode = requestData.siteCode,
            userId = requestData.userId,
            paymentId = requestData.paymentId,

            purchaseToken = requestData.purchaseToken ?: purchase?.purchaseToken,
            amount = requestData.amount,
            orderId = requestData.orderId ?: purchase?.orderId,
        )

        LocalDBManager.insertBillingRequestData(
            request
        )

        // The original request is returned, not the one that was written with the purchase's token
        // and order id.
        return requestData
    }

    /**
     * Removes the request from the in-memory map and sets its delete flag in the database; it
     * returns true when the update reports at least one row.
     */
    override suspend fun updateDeleteFlag(requestData: RequestData): Boolean {
        if (requestData == null) {
            return false
        }

        if (requestMap.containsKey(requestData.id)) {
            requestMap.remove(requestData.id)
        }

        val request = DbBillingRequest(
            id = requestData.id,
            skuId = requestData.productId,
            price = requestData.price ?: 0.0,
            quantity = requestData.quantity ?: 0,
            siteCode = requestData.siteCode,
            userId = requestData.userId,
            paymentId = requestData.paymentId,

            purchaseToken = requestData.purchaseToken,
            amount = requestData.amount,
            orderId = requestData.orderId,
        )

        // The row is built from requestData's own token and order id, with no fallback to a
        // purchase.
        val result = LocalDBManager.updateBillingRequestDataDeleteFlag(
            request
        )

        return result > 0
    }

    /**
     * Loads the current user's not-completed rows and keeps only those with a purchase token,
     * which are requests that reached Play. For example, two rows where one has no token give one
     * COMPLETE_RETRY and the report IAP_NotCompletedRequestData(1).
     */
    override suspend fun getNotCompletedRequestData(): List<RequestData> {
        val notCompleteRequestDataList = LocalDBManager.selectBillingRequestNotComplete(
            userId = LoginManager.getUserId()
        ).filter {
            !it.purchaseToken.isNullOrEmpty()
        }.map {
            RequestData(
                id = it.id,
                productId = it.skuId,
                price = it.price,
                paymentId = it.paymentId,
                quantity = it.quantity,
                siteCode = it.siteCode,
                userId = it.userId,
                purchaseToken = it.purchaseToken,
                orderId = it.orderId,
                amount = it.amount
            )
        }

        if (notCompleteRequestDataList.isNotEmpty()) {
            Logger.log("NotCompletedRequestData list = $notCompleteRequestDataList")
            // Records a non-fatal exception with the count of unfinished requests so they show up
            // in crash reporting.
            Logger.recordException(
                throwable = IapCompleteFail("IAP_NotCompletedRequestData(${notCompleteRequestDataList.size})")
            )
        }

        // The callback runs directly in the caller's coroutine, so an exception it throws reaches
        // the caller of this suspend function.
        notCompleteRequestDataList.forEach { notCompleteRequestData ->
            callback?.inAppPurchaseResult(
                result = BillingCallBackResult.COMPLETE_RETRY,
                requestData = notCompleteRequestData,
            )
        }

        return notCompleteRequestDataList
    }
}
