/*
 * Defines callbacks for the actions on an item, each receiving that item's view data.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddContentViewData

interface CashHistoryAddContentClickHolder {
    fun onPaymentHistoryClick(item: CashHistoryAddContentViewData)
    fun onCashReceiptClick(item: CashHistoryAddContentViewData)
}
