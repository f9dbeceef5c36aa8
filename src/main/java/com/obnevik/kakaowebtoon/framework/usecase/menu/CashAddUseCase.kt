/*
 * Turns repository and in-app purchase calls for a cash top-up screen into flows of
 * CashAddViewState. Most methods return a cold Flow that first emits a loading state from onStart,
 * then one result state, and turn exceptions into failure states in catch. pendingRequest and
 * purchaseCash get RequestData from repo.purchaseCash, and purchaseComplete takes a RequestData,
 * settles it with the repository and updates billing state. The held-cash entry from
 * getCashAddList supplies the limits and age-verification flag that decide how limit errors are
 * reported. checkPending has no catch or loading state, so its exceptions reach the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import android.os.SystemClock
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddFirstCashViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddHeldCashViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddItemViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashCompleteData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd.CashAddViewState
import com.obnevik.kakaowebtoon.util.exception.AirPlaneModeNetworkException
import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Keeps no state beyond the repository and purchase interface, so each call builds a fresh flow,
 * and nothing runs until that flow is collected.
 */
class CashAddUseCase(
    private val repo: CashAddRepository,
    private val inAppPurchase: InAppPurchaseInterface
) : BaseUseCase<CashAddViewData>() {

    /**
     * onStart is applied after catch, so the loading state is emitted before the body runs. The
     * catch only covers exceptions from the body.
     */
    suspend fun loadCashAddData(forceLoad: Boolean): Flow<CashAddViewState> {
        return flow {
            // With forceLoad, the repository's cached data under its own key is cleared before the
            // list is read.
            if (forceLoad) {
                repo.clearCacheData(repo.getRepoKey())
            }
            // A logged-out user gets only UI_NEED_LOGIN, stamped with elapsedRealtime. The
            // repository is never queried.
            if (!LoginManager.isLogin()) {
                this.emit(
                    CashAddViewState(
                        uiState = CashAddViewState.UiState.UI_NEED_LOGIN,
                        timeStamp = SystemClock.elapsedRealtime()
                    )
                )
                return@flow
            }

            val cashAddList = repo.getCashAddList()
            // Only the first held-cash entry counts. With none, autoPayDesc is null and
            // isAutoPayInUse is false.
            val heldCashData = cashAddList.filterIsInstance<CashAddHeldCashViewData>().firstOrNull()
            val autoPayDesc = heldCashData?.autoPayDesc
            val isAutoPayInUse = heldCashData?.isAutoPayInUse ?: false

            // Any exception thrown up to here becomes UI_DATA_LOAD_FAILURE with the exception's
            // code and type, and its message or "error".
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_CHANGED,
                    data = cashAddList,
                    autoPayDesc = autoPayDesc,
                    isAutoPayInUse = isAutoPayInUse
                )
            )
        }.catch { e ->
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = CashAddViewState.ErrorInfo(
                        errorCode = e.errorCode,
                        errorType = e.errorType,
                        errorMessage = e.message ?: "error"
                    )
                )
            )
        }.onStart {
            emit(CashAddViewState(uiState = CashAddViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Has no loading state, and emits UI_DATA_BILLING_MODE_UPDATE_DONE whether the update succeeds
     * or fails.
     */
    suspend fun billingModeUpdate(applicationId: String): Flow<CashAddViewState> {
        return flow {
            val data = repo.billingModeUpdate(applicationId)
            // The comparison ignores case, so "IAP" or "V370" sets isIapMode true, and any other
            // mode, including null, sets it false.
            CommonPref.get().isIapMode = data.mode.equals("iap", true) || data.mode.equals("v370", true)
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_BILLING_MODE_UPDATE_DONE
                )
            )
        }.catch { e ->
            Logger.recordException(e)
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_BILLING_MODE_UPDATE_DONE
                )
            )
        }
    }

    /**
     * These are declared outside the flow so the catch block can read what the body set before it
     * failed. If it fails early, payItemId stays 0 and isAgeVerified stays true, so the
     * verify-needed branch cannot be chosen.
     */
    suspend fun pendingRequest(iapProductId: String): Flow<CashAddViewState> {
        var remainMonthlyPayLimit = 0.0
        var remainPossessionLimit = 0.0
        var payItemId = 0L
        var isAgeVerified = true
        return flow {
            var price = 0.0
            var totalGiveAmount = 0.0
            val data = repo.getItem(iapProductId)
            // An unknown product id ends the flow with UI_DATA_PURCHASE_NO_ITEM, and no purchase
            // request is made.
            if (data == null) {
                this.emit(
                    CashAddViewState(
                        uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_NO_ITEM
                    )
                )
                return@flow
            }
            // Only these two item types supply values. Any other type leaves payItemId, price and
            // totalGiveAmount at 0, and the request still goes ahead.
            when (data) {
                is CashAddItemViewData -> {
                    payItemId = data.payItemId
                    price = data.price
                    totalGiveAmount = data.totalGiveAmount
                }

                is CashAddFirstCashViewData -> {
                    payItemId = data.payItemId
                    price = data.price
                    totalGiveAmount = data.totalGiveAmount
                }
                else -> {}
            }

            // The limits and verification flag come from the current held-cash entry. If there is
            // none, the defaults above stay in place.
            val heldCashData = repo.getCashAddList().filterIsInstance<CashAddHeldCashViewData>().firstOrNull()
            heldCashData?.let {
                remainMonthlyPayLimit = it.remainMonthlyPayLimit
                remainPossessionLimit = it.remainPossessionLimit
                isAgeVerified = it.isAgeVerified
            }

            // Always asks for a single unit. The amount sent is the item's totalGiveAmount.
            val requestData = repo.purchaseCash(
                iapProductId = iapProductId,
                payItemId = payItemId,
                price = price,
                quantity = 1,
                amount = totalGiveAmount,
            )

            // Reports UI_CHECK_PENDING with the request data, while purchaseCash reports
            // UI_DATA_PURCHASE_START for the same request.
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_CHECK_PENDING,
                    cashRequestData = requestData
                )
            )
        }.catch { e ->

            val uiState = if (KWRegion.isKorBuild() && !isAgeVerified && (e.errorType == "EXCEED_MONTHLY_PAYMENT_LIMIT" || e.errorType == "EXCEED_CASH_POSSESSION_LIMIT")) {
                // The checks run in order. On a Korean build with an unverified user, either limit
                // error becomes UI_DATA_PURCHASE_VERIFY_NEED. For example,
                // EXCEED_MONTHLY_PAYMENT_LIMIT with isAgeVerified false gives VERIFY_NEED there,
                // and UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT on other builds.
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_VERIFY_NEED,
                    payItemId = payItemId
                )
            } else if (e.errorType == "EXCEED_MONTHLY_PAYMENT_LIMIT") {
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT,
                    payItemId = payItemId
                )
            } else if (e.errorType == "EXCEED_CASH_POSSESSION_LIMIT") {
                // Only the possession-limit state carries a number: the remaining possession
                // limit, placed in completeData.totalAmount.
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_POSSESSION_LIMIT,
                    completeData = CashCompleteData(
                        totalAmount = remainPossessionLimit
                    ),
                    payItemId = payItemId
                )
            } else if (e.errorType == "EXCEED_ONE_TIME_PURCHASE_LIMIT") {
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT,
                    payItemId = payItemId
                )
            } else {
                // Every other error type falls through to a generic failure carrying the
                // exception's code, type and message.
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE,
                    errorInfo = CashAddViewState.ErrorInfo(
                        errorCode = e.errorCode,
                        errorType = e.errorType,
                        errorMessage = e.message ?: "error"
                    )
                )
            }

            this.emit(uiState)
        }.onStart {
            emit(CashAddViewState(uiState = CashAddViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * The item fields are read when the function is called, not when the flow is collected. So the
     * flow uses the item as it was at call time.
     */
    suspend fun purchaseCash(data: CashAddViewData): Flow<CashAddViewState> {
        var iapProductId: String? = null
        var remainMonthlyPayLimit = 0.0
        var remainPossessionLimit = 0.0
        var payItemId = 0L
        var price = 0.0
        var totalAmount = 0.0
        var isAgeVerified = true
        when (data) {
            is CashAddItemViewData -> {
                payItemId = data.payItemId
                price = data.price
                totalAmount = data.totalGiveAmount
                iapProductId = data.iapProductId
            }

            is CashAddFirstCashViewData -> {
                payItemId = data.payItemId
                price = data.price
                totalAmount = data.totalGiveAmount
                iapProductId = data.iapProductId
            }
            else -> {}
        }
        return flow {
            // A null iapProductId means the data was neither item type. The flow emits
            // UI_DATA_PURCHASE_NO_ITEM and makes no request.
            if (iapProductId == null) {
                this.emit(
                    CashAddViewState(
                        uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_NO_ITEM
                    )
                )
                return@flow
            }

            // Reads the same held-cash limits as pendingRequest, so the error mapping below works
            // the same way.
            val heldCashData = repo.getCashAddList().filterIsInstance<CashAddHeldCashViewData>().firstOrNull()
            heldCashData?.let {
                remainMonthlyPayLimit = it.remainMonthlyPayLimit
                remainPossessionLimit = it.remainPossessionLimit
                isAgeVerified = it.isAgeVerified
            }

            val requestData = repo.purchaseCash(
                iapProductId = iapProductId,
                payItemId = payItemId,
                price = price,
                quantity = 1,
                amount = totalAmount,
            )

            // UI_DATA_PURCHASE_START hands the request data to the collector, which can then start
            // the actual store purchase.
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_START,
                    cashRequestData = requestData
                )
            )
        }.catch { e ->

            val uiState = if (KWRegion.isKorBuild() && !isAgeVerified && (e.errorType == "EXCEED_MONTHLY_PAYMENT_LIMIT" || e.errorType == "EXCEED_CASH_POSSESSION_LIMIT")) {
                // Uses the same precedence as pendingRequest: on a Korean build, an unverified
                // user with a limit error is asked to verify before the specific limit states are
                // considered.
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_VERIFY_NEED,
                    payItemId = payItemId
                )
            } else if (e.errorType == "EXCEED_MONTHLY_PAYMENT_LIMIT") {
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT,
                    payItemId = payItemId
                )
            } else if (e.errorType == "EXCEED_CASH_POSSESSION_LIMIT") {
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_POSSESSION_LIMIT,
                    completeData = CashCompleteData(
                        totalAmount = remainPossessionLimit
                    ),
                    payItemId = payItemId
                )
            } else if (e.errorType == "EXCEED_ONE_TIME_PURCHASE_LIMIT") {
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT,
                    payItemId = payItemId
                )
            } else {
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE,
                    errorInfo = CashAddViewState.ErrorInfo(
                        errorCode = e.errorCode,
                        errorType = e.errorType,
                        errorMessage = e.message ?: "error"
                    )
                )
            }

            this.emit(uiState)
        }.onStart {
            emit(CashAddViewState(uiState = CashAddViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * With onlyPending, the list of not-completed requests is not queried first. Both paths end
     * with UI_CHECK_PENDING_END.
     */
    suspend fun checkPending(onlyPending: Boolean): Flow<CashAddViewState> = flow {

        if (onlyPending) {
            // just check pending case
            inAppPurchase.checkPendingPurchase()
            this.emit(
                CashAddViewState(
                    uiState = CashAddViewState.UiState.UI_CHECK_PENDING_END
                )
            )
            return@flow
        }

        // query list
        inAppPurchase.getNotCompletedRequestData()
        // check pending
        inAppPurchase.checkPendingPurchase()
        // update UI
        this.emit(
            CashAddViewState(
                uiState = CashAddViewState.UiState.UI_CHECK_PENDING_END
            )
        )

    }

    /**
     * isRetry means this call settles an earlier unfinished request, and every outcome then
     * reports UI_CHECK_PENDING_END. ticketPrice decides whether a ticket purchase should follow.
     */
    suspend fun purchaseComplete(
        requestData: RequestData?,
        ticketPrice: Long,
        isRetry: Boolean
    ): Flow<CashAddViewState> {
        // Without request data, a single state is returned at once with no loading state. It is
        // UI_CHECK_PENDING_END on retry, otherwise failure with code 400.
        if (requestData == null) {
            return flowOf(
                CashAddViewState(
                    uiState = if (isRetry) CashAddViewState.UiState.UI_CHECK_PENDING_END
                    else CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE,
                    errorInfo = CashAddViewState.ErrorInfo(
                        errorCode = 400,
                        errorMessage = "requestData is null"
                    ),
                    timeStamp = SystemClock.elapsedRealtime()
                )
            )
        }

        return flow {
            val data = repo.purchaseComplete(requestData)
            // A response missing orderId or paymentId is thrown as an exception, so the catch
            // below handles it like a failed call.
            if (data.orderId.isNullOrEmpty() || data.paymentId.isNullOrEmpty()) {
                throw WebtoonException(400, "purchase not complete", "purchase not complete")
            } else {
                // On success the stored request is flagged for deletion and its billing state set
                // to COMPLETE. Then a CashPurchase event is posted and the purchase logged.
                inAppPurchase.updateDeleteFlag(requestData)
                repo.updateBillingState(requestData.id, "COMPLETE")

                EventBus.post(KWEvent.CashPurchase())

                // giveAmount is truncated to Int. A missing amount or price is logged as 0.
                SubEventLog.eventCashPurchase(
                    data.giveAmount?.toInt() ?: 0,
                    data.totalPrice ?: 0.0,
                    data.currency
                )

                this.emit(
                    CashAddViewState(
                        uiState = if (ticketPrice > 0 && (data.totalAmount ?: 0.0) >= ticketPrice) {
                            CashAddViewState.UiState.UI_DATA_PURCHASE_COMPLETE_DO_PURCHASE_TICKET
                        } else {
                            CashAddViewState.UiState.UI_DATA_PURCHASE_COMPLETE
                        },
                        completeData = data
                    )
                )
            }
        }.catch { e ->
            repo.updateBillingState(requestData.id, "COMPLETE_FAIL")

            // The billing state is first set to COMPLETE_FAIL. Then these defaults apply unless a
            // branch overrides them: a generic failure, the stored request deleted, no retry and
            // code 400.
            var uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE
            var needDeleteItem = true
            var isNeedRetry = false
            var message: String? = null
            var errorCode = 400

            when (e) {
                is NotFoundNetworkException -> {
                    needDeleteItem = false
                    isNeedRetry = true
                    message = "network error"
                    errorCode = 400
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY
                }

                is AirPlaneModeNetworkException -> {
                    needDeleteItem = false
                    isNeedRetry = true
                    message = "airplaneMode"
                    errorCode = 400
                    uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY
                }

                is WebtoonException -> {
                    // The code and a message prefixed with the error type come from the exception
                    // itself.
                    val errorType = e.errorType

                    errorCode = e.errorCode
                    message = "[$errorType] ${e.message}"

                    // Server-side errors of these types keep the request and ask for a retry.
                    // isNeedRetry stays false, so on a retry call the request is still deleted
                    // below.
                    when (errorType) {
                        "PG_IS_NOT_RESPONDING",
                        "DATABASE_ERROR",
                        "UNKNOWN",
                        "RATE_LIMITED",
                        "INTERNAL"
                            -> {
                            // 재시도가 필요한 에러
                            needDeleteItem = false
                            uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY
                        }

                        "purchase not complete" -> {
                            // 결제가 아직 미완료된 상태
                            needDeleteItem = false
                        }

                        else -> {
                            // Any other error type deletes the stored request.
                            needDeleteItem = true
                        }
                    }

                }

                else -> {
                    // Exceptions of any other kind keep the deletion default and report only their
                    // message.
                    message = e.message ?: "error"
                    errorCode = 400
                }

            }

            // A request is deleted when needDeleteItem is set, or on a retry that is not a network
            // failure. For example, a retry failing with RATE_LIMITED deletes it, while a first
            // attempt keeps it.
            if (needDeleteItem || (isRetry && !isNeedRetry)) {
                try {
                    inAppPurchase.updateDeleteFlag(requestData)
                } catch (ex: Exception) {
                    Logger.recordException(ex)
                }
            }

            // On retry, the specific failure state is replaced by UI_CHECK_PENDING_END, but the
            // error code and message are still attached.
            uiState = if (isRetry) {
                CashAddViewState.UiState.UI_CHECK_PENDING_END
            } else {
                uiState
            }

            this.emit(
                CashAddViewState(
                    uiState = uiState,
                    errorInfo = CashAddViewState.ErrorInfo(errorCode, errorMessage = message)
                )
            )

        }.onStart {
            // Uses its own loading state, UI_DATA_PURCHASE_COMPLETE_LOADING, rather than
            // UI_DATA_LOADING.
            emit(CashAddViewState(uiState = CashAddViewState.UiState.UI_DATA_PURCHASE_COMPLETE_LOADING))
        }
    }

}
