/*
 * Click callbacks for the home ticket panel; history and gift clicks may pass a null contentId,
 * and cancel identifies a purchase by id.
 */
package com.obnevik.kakaowebtoon.app.home

import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData

interface HomeTicketClickHolder {
    fun onGidamooButtonClick(data: HomeTicketViewData.HomeTicketMyInfoViewData)
    fun onTicketHistoryClick(contentId: String?)
    fun onTicketGiftClick(contentId: String?)
    fun onTicketCancelClick(purchaseId: Int)
    fun onRefundButtonClick()
    fun onPurchaseButtonClick(selling:Boolean, totalTicketCount: Int)
}
