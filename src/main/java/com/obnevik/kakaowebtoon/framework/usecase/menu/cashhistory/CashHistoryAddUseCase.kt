/*
 * Exposes cash top-up history loading and recovery of unfinished in-app purchases as cold flows of
 * CashHistoryAddViewState for a caller to collect. Each flow emits a start state from onStart and
 * then a result state, and most catch thrown errors and turn them into a failure or end state
 * instead of rethrowing. History paths check login first and read CashHistoryAddRepository under
 * the key from repo.getRepoKey(). Purchase recovery goes from checkPending, to pendingRequest
 * rebuilding request data from CashAddRepository, to purchaseComplete confirming it with the
 * server and recording the billing state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.cashhistory

import com.jalvania.logging.Logger
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddFirstCashViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddItemViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryAddViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.AirPlaneModeNetworkException
import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class CashHistoryAddUseCase internal constructor(private val repo: CashHistoryAddRepository, private val cashAddRepo: CashAddRepository, private val inAppPurchase : InAppPurchaseInterface) : BaseUseCase<CashHistoryAddViewData>() {

    /**
     * forceLoad is passed straight to the repository; because onStart runs first, a logged-out
     * collector still sees UI_DATA_LOADING before UI_NEED_LOGIN.
     */
    suspend fun loadHistoryAddList(forceLoad: Boolean) = flow {
        if (!LoginManager.isLogin()) {
            emit(CashHistoryAddViewState(uiState = UiState.UI_NEED_LOGIN))
            return@flow
        }

        val key = repo.getRepoKey()
        val itemPack = repo.getCashHistoryAddPack(key, forceLoad)
        // A null exception message falls back to "error" in the catch below.
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_CHANGED, data = itemPack.itemList))
    }.catch { e ->
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(e.errorCode, e.message ?: "error")))
    }.onStart {
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_LOADING))
    }

    /**
     * Fetches the next page under the same repository key as loadHistoryAddList.
     */
    suspend fun loadMoreCashHistoryAddList() = flow {
        if (!LoginManager.isLogin()) {
            emit(CashHistoryAddViewState(uiState = UiState.UI_NEED_LOGIN))
            return@flow
        }

        val key = repo.getRepoKey()
        val itemPack = repo.getMoreCashHistoryAddPack(key)

        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_CHANGED, data = itemPack.itemList))
    }.catch { e ->
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(e.errorCode, e.message ?: "error")))
    }.onStart {
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_LOADING))
    }

    /**
     * This flow has no catch, so an exception from either billing call reaches the collector and
     * UI_CHECK_PENDING_END is not emitted.
     */
    suspend fun checkPending(onlyPending: Boolean) = flow{
        inAppPurchase.checkPendingPurchase()

        if(!onlyPending){
            // The returned value is not used here.
            inAppPurchase.getNotCompletedRequestData()
        }

        emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
    }

    suspend fun pendingRequest(iapProductId: String) = flow{
        // An unknown product id ends the check with UI_CHECK_PENDING_END and no purchase request.
        val item = cashAddRepo.getItem(iapProductId) ?: run{
            emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
            return@flow
        }

        // If the item is neither view data type, these zero defaults are what purchaseCash
        // receives.
        var payItemId = 0L
        var price = 0.0
        var totalGiveAmount = 0.0

        val viewData = item
        when (viewData) {
            is CashAddItemViewData -> {
                payItemId = viewData.payItemId
                price = viewData.price
                totalGiveAmount = viewData.totalGiveAmount
            }
            is CashAddFirstCashViewData -> {
                payItemId = viewData.payItemId
                price = viewData.price
                totalGiveAmount = viewData.totalGiveAmount
            }
            else -> {}
        }

        // Requests a quantity of 1 for the recovered product.
        val requestData = cashAddRepo.purchaseCash(iapProductId, payItemId, price, 1, totalGiveAmount)
        emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING, cashRequestData = requestData))
    }.catch { e ->
        Logger.recordException(e)
        // Errors are recorded and only end the pending check.
        emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
    }.onStart {
        emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_START))
    }

    /**
     * A null request has nothing to confirm, so it yields a single end state.
     */
    suspend fun purchaseComplete(requestData: RequestData?, isRetry: Boolean) = when(requestData){
        null -> flowOf(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
        else -> flow{
            val data = cashAddRepo.purchaseComplete(requestData)

            // A response missing either id is treated as a failure, which routes through the catch
            // below and marks the billing state COMPLETE_FAIL.
            if(data.orderId.isNullOrEmpty() || data.paymentId.isNullOrEmpty()){
                throw WebtoonException("Invalid billing data")
            }

            // The delete flag is set only after the server data passes the check above.
            inAppPurchase.updateDeleteFlag(requestData)

            cashAddRepo.updateBillingState(requestData.id, "COMPLETE")
            EventBus.post(KWEvent.CashPurchase())
            // Missing amounts are logged as 0 and 0.0.
            SubEventLog.eventCashPurchase(data.giveAmount?.toInt() ?: 0, data.totalPrice ?: 0.0, data.currency)
            emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
        }.catch { e ->
            cashAddRepo.updateBillingState(requestData.id, "COMPLETE_FAIL")

            // Both flags start true; network errors clear both, and the listed WebtoonException
            // types clear only should_retry_false.
            var has_detailed_info  = true
            var should_retry_false = true

            when (e) {
                is NotFoundNetworkException, is AirPlaneModeNetworkException -> {
                    has_detailed_info = false
                    should_retry_false = false
                }

                is WebtoonException -> {
                    when (e.errorType) {
                        "PG_IS_NOT_RESPONDING", "DATABASE_ERROR", "UNKNOWN", "RATE_LIMITED", "INTERNAL" -> {
                            should_retry_false = false
                        }
                    }
                }

                else -> {}
            }

            // For example, NotFoundNetworkException keeps the request whatever isRetry is;
            // "DATABASE_ERROR" deletes it only when isRetry is true; any other exception deletes
            // it at once.
            if(should_retry_false || (isRetry && has_detailed_info)){
                try {
                    inAppPurchase.updateDeleteFlag(requestData)
                }catch(e: Exception){
                    Logger.recordException(e)
                }
            }

            emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
        }.onStart {
            // Emits the end state before the upstream block runs, so a successful confirmation
            // delivers UI_CHECK_PENDING_END twice.
            emit(CashHistoryAddViewState(uiState = UiState.UI_CHECK_PENDING_END))
        }
    }

    /**
     * Toggles item descriptions in the repository and returns the refreshed list.
     */
    suspend fun toggleDescriptionState() = flow {
        if (!LoginManager.isLogin()) {
            emit(CashHistoryAddViewState(uiState = UiState.UI_NEED_LOGIN))
            return@flow
        }

        val key = repo.getRepoKey()
        // Always uses the first page with 30 items, not the pages already loaded.
        val loadType = DataLoadType.Page(page = 1, size = 30)
        val itemList = repo.toggleDescriptionState(key, loadType)

        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_TOGGLE_DESCRIPTION, data = itemList))
    }.catch { e ->
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(e.errorCode, e.message ?: "error")))
    }.onStart {
        emit(CashHistoryAddViewState(uiState = UiState.UI_DATA_LOADING))
    }
}
