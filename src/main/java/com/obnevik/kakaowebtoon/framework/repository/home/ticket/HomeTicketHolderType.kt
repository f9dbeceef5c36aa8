/*
 * Enumerates the seven view holder kinds for ticket home items.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

enum class HomeTicketHolderType {
    TicketAdvertisement,
    TicketGiftInfo,
    TicketMyInfo,
    TicketListTop,
    TicketListUse,
    TicketListCharge,
    ReceiveTicketInfo
}
