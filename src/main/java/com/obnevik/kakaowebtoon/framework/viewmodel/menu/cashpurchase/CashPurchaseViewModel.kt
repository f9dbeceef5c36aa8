package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.menu.CashPurchaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState
import kotlinx.coroutines.flow.Flow

class CashPurchaseViewModel : BaseFlowViewModel<CashPurchaseIntent, CashPurchaseViewState>() {

    private val useCase : CashPurchaseUseCase by KoinHelper.inject(CashPurchaseUseCase::class.java)

    override suspend fun processUseCase(intent: CashPurchaseIntent): Flow<CashPurchaseViewState> = when (intent) {
        is CashPurchaseIntent.LoadData -> useCase.loadCashPurchaseData()
        is CashPurchaseIntent.PurchaseCash -> useCase.purchaseCash(intent.data)
        is CashPurchaseIntent.PurchaseComplete -> useCase.purchaseComplete(intent.data, intent.ticketPrice)
        is CashPurchaseIntent.BillingModeUpdate -> useCase.billingModeUpdate(intent.applicationId)
        is CashPurchaseIntent.BillingError -> useCase.billingError(intent.iapProductId, intent.throwable)
    }

    /**
     * The copy arguments are positional and must follow the
     * constructor order. A null data, autoPayDesc, cashRequestData or completeData keeps the
     * previous value. uiState, errorInfo, isAutoPayInUse and payItemId always take next's value,
     * so a null errorInfo clears an earlier error.
     */
    // The previous state's timeStamp is kept
    override fun scanData(prev: CashPurchaseViewState, next: CashPurchaseViewState) = prev.copy(
            next.uiState,
            next.errorInfo,
            next.data ?: prev.data,
            next.autoPayDesc ?: prev.autoPayDesc,
            next.isAutoPayInUse,
            next.cashRequestData?: prev.cashRequestData,
            next.completeData?: prev.completeData,
            next.payItemId
    )
}
