/*
 * Lists the view intents for promotion tickets: loading promotion data for one webtoon id.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class PromotionTicketIntent : MviIntent {

    //프로모션 정보 조회
    data class PromotionTicketDataLoad(val webtoonId: Long) : PromotionTicketIntent()

}
