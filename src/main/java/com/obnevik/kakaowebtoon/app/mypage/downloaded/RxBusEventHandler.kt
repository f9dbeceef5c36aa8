/*
 * Responds to the end of a list-add animation by showing company info at the bottom of the list.
 * This happens only when the fragment's current placement is already the inner list bottom, and
 * the fragment is flagged as set directly before showCompanyInfo is called.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RxBusEventHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MyDownloadedFragment) {
    suspend fun handle(event: Any) {
        // With a null dispatcher the work runs in the caller's context. Any event that is not
        // ListAddAnimationEnd throws ClassCastException at the cast.
        if (dispatcher == null) {
            event as KWEvent.ListAddAnimationEnd
            if (fragment.typeShowCompanyInfo == TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM) {
                fragment.isDirectSetCompanyInfo = true
                fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
            }
        } else {
            withContext(dispatcher) {
                event as KWEvent.ListAddAnimationEnd
                if (fragment.typeShowCompanyInfo == TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM) {
                    fragment.isDirectSetCompanyInfo = true
                    fragment.showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
                }
            }
        }
    }
}
