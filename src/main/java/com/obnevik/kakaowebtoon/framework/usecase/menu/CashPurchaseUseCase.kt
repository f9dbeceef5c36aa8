/*
 * Turns cash-store actions into cold Flows of CashPurchaseViewState for the cash purchase screen:
 * loading the item list, refreshing the billing mode, starting a purchase, confirming a finished
 * one, and mapping billing errors to UI states. Each flow first emits a loading state through
 * onStart and then one result state. loadCashPurchaseData, billingModeUpdate and purchaseComplete
 * turn upstream exceptions into emitted states with catch; purchaseCash and billingError have no
 * catch, so their exceptions reach the collector. Data comes from CashPurchaseRepository and login
 * state from LoginManager, and billingModeUpdate writes the IAP flag into CommonPref.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import android.os.SystemClock
import com.jalvania.billing.BillingData
import com.jalvania.exception.KException
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashCompleteData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseFirstCashViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseHeldCashViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseItemViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashRequestData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.getSafPayItemId
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.getSafProductId
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase.CashPurchaseViewState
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
 * The repository is the only injected dependency; every other collaborator is reached through a
 * static or singleton call.
 */
class CashPurchaseUseCase(
    private val repo: CashPurchaseRepository
) : BaseUseCase<CashPurchaseViewData>() {
    /**
     * Nothing runs until the flow is collected. Because catch sits upstream of onStart, repository
     * failures become UI_DATA_LOAD_FAILURE, but an exception thrown while emitting the loading
     * state would not be caught.
     */
    suspend fun loadCashPurchaseData() = flow<CashPurchaseViewState> {
        // A logged-out user gets a single UI_NEED_LOGIN state and no repository call;
        // elapsedRealtime gives each such state a distinct monotonic time value.
        if (!LoginManager.isLogin()) {
            emit(
                CashPurchaseViewState(
                    CashPurchaseViewState.UiState.UI_NEED_LOGIN,
                    timeStamp = SystemClock.elapsedRealtime()
                )
            )
        } else {
            val listItems = repo.getCashPurchaseList()
            // Only the first held-cash entry in the list is read. Without one, autoPayDesc stays
            // null and autoPayInUse falls back to false.
            val heldCash =
                listItems.filterIsInstance<CashPurchaseHeldCashViewData>().firstOrNull()
            val autoPayDesc = heldCash?.autoPayDesc
            val autoPayInUse = heldCash?.isAutoPayInUse ?: false
            emit(
                CashPurchaseViewState(
                    CashPurchaseViewState.UiState.UI_DATA_CHANGED,
                    data = listItems,
                    autoPayDesc = autoPayDesc,
                    isAutoPayInUse = autoPayInUse
                )
            )
        }
    }.catch { throwable ->
        val errorMsg = throwable.message ?: "error"
        // errorCode and errorType are extension properties on Throwable. A null message becomes
        // "error".
        emit(
            CashPurchaseViewState(
                CashPurchaseViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = CashPurchaseViewState.ErrorInfo(
                    errorCode = throwable.errorCode,
                    errorType = throwable.errorType,
                    errorMessage = errorMsg
                )
            )
        )
    }.onStart {
        emit(CashPurchaseViewState(CashPurchaseViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * The mode string is compared without regard to case against two accepted values, so "IAP"
     * gives true and any other value, such as "pg", gives false.
     */
    suspend fun billingModeUpdate(applicationId: String) = flow<CashPurchaseViewState> {
        val billingMode = repo.billingModeUpdate(applicationId)
        val IAP =
            billingMode.mode.equals("iap", true) || billingMode.mode.equals(
                "v370",
                true
            )
        // The preference is written before the done state is emitted, so a collector reacting to
        // that state reads the new flag.
        CommonPref.get().isIapMode = IAP
        emit(CashPurchaseViewState(CashPurchaseViewState.UiState.UI_DATA_BILLING_MODE_UPDATE_DONE))
    }.catch { throwable ->
        (throwable as? Throwable)?.let {
            Logger.e(it)
        }
        // On failure the error is only logged and the same done state is emitted, so the caller
        // carries on either way while the preference keeps its previous value.
        emit(CashPurchaseViewState(CashPurchaseViewState.UiState.UI_DATA_BILLING_MODE_UPDATE_DONE))
    }

    /**
     * The flowOf argument is evaluated when purchaseCash is called, not when the flow is
     * collected, so the product id, user id and pay item id are read at call time. Any exception
     * they raise is thrown to the caller rather than emitted. The request always asks for a
     * quantity of "1".
     */
    suspend fun purchaseCash(data: CashPurchaseViewData) = flowOf(
        CashPurchaseViewState(
            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_START,
            cashRequestData = CashRequestData(
                data.getSafProductId(),
                LoginManager.getUserId(), KWAppVersion.appId,
                hashMapOf<String, String>(
                    "itemId" to data.getSafPayItemId().toString(),
                    "quantity" to "1"
                )
            )
        )
    ).onStart {
        emit(CashPurchaseViewState(CashPurchaseViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * Confirms a completed store purchase from the extras map returned by billing, and decides
     * whether to continue on to a ticket purchase.
     */
    suspend fun purchaseComplete(data: BillingData, ticketPrice: Long) =
        flow<CashPurchaseViewState> {
            Logger.i("purchaseComplete >>>>>>>>>>>>>>> $data")
            val voucher = data.extras?.get("giveAmount")
            val cash = data.extras?.get("totalAmount")
            val totalPriceStr = data.extras?.get("totalPrice")
            // The amounts arrive as strings. A missing or unparsable value becomes 0.0, and a
            // missing currency becomes an empty string.
            val voucherAmount = voucher?.toDoubleOrNull() ?: 0.0
            val remainCash = cash?.toDoubleOrNull() ?: 0.0
            val price = totalPriceStr?.toDoubleOrNull() ?: 0.0
            val currency = data.extras?.get("currency") ?: ""
            val purchaseComplete = CashCompleteData(
                totalPrice = price,
                giveAmount = voucherAmount,
                totalAmount = remainCash,
                currency = currency
            )
            // A non-empty orderId is the only test for success. Only then are the purchase event
            // posted and the sub-event logged, both before the state is emitted.
            if (data.orderId.isNullOrEmpty().not()) {
                EventBus.post(KWEvent.CashPurchase())
                // The voucher amount is truncated to an Int for the log, so 150.7 is recorded as
                // 150.
                SubEventLog.eventCashPurchase(voucherAmount.toInt(), price, currency)
                // The ticket branch needs a positive ticket price that the remaining cash covers.
                // For example, ticketPrice 300 with totalAmount 500 gives DO_PURCHASE_TICKET,
                // while ticketPrice 0 always gives plain COMPLETE.
                emit(
                    CashPurchaseViewState(
                        if (ticketPrice > 0L && remainCash >= ticketPrice)
                            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_COMPLETE_DO_PURCHASE_TICKET
                        else
                            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_COMPLETE,
                        completeData = purchaseComplete
                    )
                )
            } else {
                // The catch below turns this, and any other exception from the block, into
                // UI_DATA_PURCHASE_FAILURE with code 400 and a fixed message. Only errorType comes
                // from the throwable.
                throw WebtoonException("purchase not complete")
            }
        }.catch { throwable ->
            emit(
                CashPurchaseViewState(
                    CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE,
                    CashPurchaseViewState.ErrorInfo(
                        400,
                        throwable.errorType,
                        "purchase not complete"
                    )
                )
            )
        }.onStart {
            // A completion-specific loading state is used here instead of the general
            // UI_DATA_LOADING.
            emit(CashPurchaseViewState(CashPurchaseViewState.UiState.UI_DATA_PURCHASE_COMPLETE_LOADING))
        }

    /**
     * Maps a billing failure for productId to a UI state. The list is fetched again here to read
     * the held-cash limits and the matching item; a repository failure has no catch and reaches
     * the collector.
     */
    suspend fun billingError(productId: String, throwable: Throwable) =
        flow<CashPurchaseViewState> {
            val code = throwable.errorCode
            val type = throwable.errorType
            val errorMsg = throwable.message ?: "error"
            val listItems = repo.getCashPurchaseList()
            val heldCash = listItems.filterIsInstance<CashPurchaseHeldCashViewData>()
                .firstOrNull()
            // When no held-cash entry exists, the possession limit is 0.0 and age counts as
            // verified, which skips the verification branch below.
            val remainPossessionLimit = heldCash?.remainPossessionLimit ?: 0.0
            val isAgeVerified = heldCash?.isAgeVerified ?: true
            // The first item whose product id matches is used. With no match, or an item of
            // another type, payItemId stays 0 and totalGiveAmount stays 0.0.
            val item = listItems.filter { item -> item.getSafProductId() == productId }
                .firstOrNull()
            var payItemId = 0L
            var totalGiveAmount = 0.0
            when (item) {
                is CashPurchaseItemViewData -> {
                    payItemId = item.payItemId
                    totalGiveAmount = item.totalGiveAmount
                }

                is CashPurchaseFirstCashViewData -> {
                    payItemId = item.payItemId
                    totalGiveAmount = item.totalGiveAmount
                }
                else -> {}
            }
            val data = when {
                // The exception class is checked before the error type, so a not-found or
                // airplane-mode exception always asks for a retry whatever its type string says.
                throwable is NotFoundNetworkException -> CashPurchaseViewState(
                    CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY,
                    CashPurchaseViewState.ErrorInfo(
                        code,
                        errorMessage = "network error"
                    )
                )

                throwable is AirPlaneModeNetworkException -> CashPurchaseViewState(
                    CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY,
                    CashPurchaseViewState.ErrorInfo(
                        code,
                        errorMessage = "airplaneMode"
                    )
                )

                else -> {
                    // Server-side or transient failures are offered as retryable
                    if (type == "RATE_LIMITED" || type == "PG_IS_NOT_RESPONDING" || type == "INTERNAL" || type == "DATABASE_ERROR" || type == "ALREADY_COMPLETED_CREDIT_BY_TRANSACTION_ID" || type == "UNKNOWN") {
                        // A retryable server-side failure carries the item's total give amount and
                        // no ErrorInfo.
                        CashPurchaseViewState(
                            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE_NEED_RETRY,
                            completeData = CashCompleteData(
                                giveAmount = totalGiveAmount
                            )
                        )
                    } else {
                        // On a Korean build, an unverified user who hits either limit type is sent
                        // to verification. This check runs before the limit-specific states below,
                        // so it takes precedence over them.
                        if (KWRegion.isKorBuild() && isAgeVerified.not() && (type == "EXCEED_MONTHLY_PAYMENT_LIMIT" || type == "EXCEED_CASH_POSSESSION_LIMIT")) {
                            CashPurchaseViewState(
                                CashPurchaseViewState.UiState.UI_DATA_PURCHASE_VERIFY_NEED,
                                payItemId = payItemId
                            )
                        } else {
                            if (type == "EXCEED_MONTHLY_PAYMENT_LIMIT") {
                                CashPurchaseViewState(
                                    CashPurchaseViewState.UiState.UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT,
                                    payItemId = payItemId
                                )
                            } else {
                                if (type == "EXCEED_CASH_POSSESSION_LIMIT") {
                                    // The remaining possession limit from held cash is passed as
                                    // totalAmount.
                                    CashPurchaseViewState(
                                        CashPurchaseViewState.UiState.UI_DATA_PURCHASE_POSSESSION_LIMIT,
                                        completeData = CashCompleteData(
                                            totalAmount = remainPossessionLimit
                                        ),
                                        payItemId = payItemId
                                    )
                                } else {
                                    if (type == "EXCEED_ONE_TIME_PURCHASE_LIMIT") {
                                        CashPurchaseViewState(
                                            CashPurchaseViewState.UiState.UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT,
                                            payItemId = payItemId
                                        )
                                    } else {
                                        // A KException gets the failure state that shows the
                                        // message. Any other exception falls through to the
                                        // generic failure, with the same code, type and message.
                                        if (throwable is KException) {
                                            CashPurchaseViewState(
                                                CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE_WITH_MESSAGE,
                                                CashPurchaseViewState.ErrorInfo(
                                                    code,
                                                    type,
                                                    errorMsg
                                                )
                                            )
                                        } else {
                                            CashPurchaseViewState(
                                                CashPurchaseViewState.UiState.UI_DATA_PURCHASE_FAILURE,
                                                CashPurchaseViewState.ErrorInfo(
                                                    code,
                                                    type,
                                                    errorMsg
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            emit(data)
        }.onStart {
            // Unlike purchaseComplete, error mapping shows the general loading state while the
            // list is fetched again.
            emit(CashPurchaseViewState(CashPurchaseViewState.UiState.UI_DATA_LOADING))
        }
}
