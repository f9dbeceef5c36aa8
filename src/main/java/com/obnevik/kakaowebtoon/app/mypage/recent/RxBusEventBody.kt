/*
 * When a list-add animation ends, shows the company info at the inner list bottom, but only if the
 * fragment already uses that placement.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo

internal class RxBusEventBody(
    private val event: Any?,
    private val fragment: MyRecentFragment
) {
    fun handle(){
        // The event must be a ListAddAnimationEnd. Any other value, null included, makes this cast
        // throw.
        val event = event as KWEvent.ListAddAnimationEnd
        if( fragment.typeShowCompanyInfo == TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM ) {
            fragment.isDirectSetCompanyInfo = true
            fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
        }
    }
}
