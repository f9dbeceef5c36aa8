/*
 * Holds one immutable snapshot of ticket-purchase view state: a UiState tag plus optional list
 * data, purchase response, error and ticket-selection values, with nested ErrorInfo and UiState
 * types.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseResponseViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Only uiState must be passed, and it may be null; every other field has a default (lists and
 * objects null, cnt and ticketPrice 0, isDiscount false, ticketType RENTAL), so callers set just
 * what a state needs.
 */
data class TicketPurchaseViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<TicketPurchaseViewData>? = null,
    val purchaseResponseData: TicketPurchaseResponseViewData? = null,
    val title: String? = null,
    val isDiscount: Boolean = false,
    val ticketData: TicketPurchaseContentViewData? = null,
    val cnt: Int = 0,
    val ticketPackageId: List<Long>? = null,
    val quantity: List<Long>? = null,
    val ticketPrice: Long = 0L,
    val ticketType: TicketType = TicketType.RENTAL

) : ViewState {

    /**
     * errorCode falls back to 0 when omitted, while errorMessage has no default and must be
     * supplied.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    /**
     * These eight values carry no payload; any data for a state travels in the enclosing class's
     * other fields.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_POST_PURCHASE_SUCCESS,
        UI_POST_PURCHASE_NO_CASH,
        UI_POST_PURCHASE_ERROR,
        UI_DATA_LOAD_FAILURE,
        UI_NEED_LOGIN,
        UI_DATA_CASH_FRIEND_CHANGED,
    }
}
