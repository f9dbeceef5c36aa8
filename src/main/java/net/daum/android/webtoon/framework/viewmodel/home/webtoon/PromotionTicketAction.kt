/*
 * Lists the actions the promotion-ticket processor accepts: loading promotion data for one webtoon
 * id.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class PromotionTicketAction : MviAction {

    //프로모션 정보 조회
    data class PromotionTicketDataLoad(val webtoonId: Long) : PromotionTicketAction()

}
