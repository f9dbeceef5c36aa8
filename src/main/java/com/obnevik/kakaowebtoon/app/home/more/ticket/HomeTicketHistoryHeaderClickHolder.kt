/*
 * Callbacks for a ticket history header: a wait click with header data and a purchase click.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryHeaderViewData

interface HomeTicketHistoryHeaderClickHolder {
    fun onWaitClick(data : HomeTicketChargeHistoryHeaderViewData)
    fun onPurchaseClick()
}
