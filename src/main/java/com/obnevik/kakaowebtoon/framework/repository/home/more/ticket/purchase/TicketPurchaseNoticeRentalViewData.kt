/*
 * Serializable rental-notice row for ticket purchase, tagged NOTICE_RENTAL.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable

@Serializable
data class TicketPurchaseNoticeRentalViewData(val noticeId:String = "home.ticket.purchase.notice.rental.id") :
    TicketPurchaseViewData(TicketPurchaseHolderType.NOTICE_RENTAL){

    /**
     * The key is noticeId, so items with the same noticeId share one key.
     */
    override val dataSourceKey: String
        get() {
        return noticeId
    }

}
