package com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Sealed, so the when in HomeTicketViewModel.processUseCase must gain a branch for each new
 * intent.
 */
sealed class HomeTicketIntent: ViewIntent {
    // 티켓 데이터 로드
    data class LoadData(val contentId: String): HomeTicketIntent()
    // 티켓 구매 페이지 이동 전 로그인 확인
    data object CheckLoginForTicketPurchase: HomeTicketIntent()
    // 티켓 이용 내역 페이지 이동 전 로그인 확인
    data class CheckLoginForTicketHistory(val ticketCount: Int): HomeTicketIntent()
    // 티켓 지급
    data class ReceiveTicket(val contentId: String): HomeTicketIntent()
    // 선물하기 확인 상태 다시 체크 (null이면 할 일 없음)
    data class CheckTempGiftTicket(val giftTicket: HomeTicketViewData.HomeTicketGiftViewData?): HomeTicketIntent()
}
