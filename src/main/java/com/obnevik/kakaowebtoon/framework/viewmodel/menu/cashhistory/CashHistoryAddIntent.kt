package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory

import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CashHistoryAddIntent: ViewIntent {
    /**
     * With no arguments this asks for a forced first-page load. When isMoreLoad is true, forceLoad
     * is not used.
     */
    data class LoadData(val forceLoad: Boolean = true, val isMoreLoad: Boolean = false): CashHistoryAddIntent()
    data class PurchaseComplete(val data: RequestData?, val isRetry: Boolean = false): CashHistoryAddIntent()
    data class CheckPending(val onlyPending: Boolean = false): CashHistoryAddIntent()
    data class PendingRequest(val iapProductId: String): CashHistoryAddIntent()
    /**
     * Carries no arguments, so a single shared instance is used.
     */
    data object ToggleDescriptionState : CashHistoryAddIntent()
    /**
     * Sent after a login: the first page is loaded again, which checks the login state first.
     */
    data object IsLogin : CashHistoryAddIntent()
}
