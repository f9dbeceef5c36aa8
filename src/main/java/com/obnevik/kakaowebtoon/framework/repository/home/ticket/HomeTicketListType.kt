/*
 * Distinguishes the two ticket list kinds: charge info and use info.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

enum class HomeTicketListType {
    TicketChargeInfo,
    TicketUseInfo
}
