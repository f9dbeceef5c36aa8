/*
 * Routes each cash-purchase intent to the matching CashAddUseCase call and returns that call's
 * flow of states. Each emitted state is merged onto the previous one.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.CashAddUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class CashAddViewModel : BaseFlowViewModel<CashAddIntent, CashAddViewState>() {


    private val useCase : CashAddUseCase by KoinHelper.inject(CashAddUseCase::class.java)

    override fun scanData(
        prev: CashAddViewState,
        next: CashAddViewState
    ): CashAddViewState {
        // data, cashRequestData, completeData and autoPayDesc keep their previous values when next
        // has null, so a state carrying only a new uiState does not wipe loaded data. uiState,
        // errorInfo, isAutoPayInUse and payItemId are always taken from next, so each new state
        // must set them again or they reset.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            cashRequestData = next.cashRequestData ?: prev.cashRequestData,
            completeData = next.completeData ?: prev.completeData,
            autoPayDesc = next.autoPayDesc ?: prev.autoPayDesc,
            isAutoPayInUse = next.isAutoPayInUse,
            payItemId = next.payItemId,
        )
    }

    override suspend fun processUseCase(intent: CashAddIntent): Flow<CashAddViewState> {
        return when (intent) {
            is CashAddIntent.LoadData -> {
                // forceLoad defaults to true when LoadData is built without an argument.
                useCase.loadCashAddData(intent.forceLoad)
            }
            is CashAddIntent.PurchaseCash -> {
                useCase.purchaseCash(intent.data)
            }
            is CashAddIntent.PurchaseComplete -> {
                useCase.purchaseComplete(intent.data, intent.ticketPrice, intent.isRetry)
            }
            is CashAddIntent.CheckPending -> {
                useCase.checkPending(intent.onlyPending)
            }
            is CashAddIntent.PendingRequest -> {
                useCase.pendingRequest(intent.iapProductId)
            }
            is CashAddIntent.BillingModeUpdate ->{
                useCase.billingModeUpdate(intent.applicationId)
            }
        }
    }

}
