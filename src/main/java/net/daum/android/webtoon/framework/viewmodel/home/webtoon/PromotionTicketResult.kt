package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.mvibase.MviResult

/**
 * Sealed, so the when in PromotionTicketViewStateChange must handle every subclass.
 */
sealed class PromotionTicketResult : MviResult {

    //로그인이 필요함
    object NeedLogin : PromotionTicketResult()

    //프로모션 정보 조회 성공
    object PromotionTicketDataLoaded : PromotionTicketResult()

    //프로모션 정보 조회 실패
    data class PromotionTicketDataLoadFailure(val errorMessage: String) : PromotionTicketResult()

    //ui 이전 상태 초기화
    object ClearPrevResult : PromotionTicketResult()
}
