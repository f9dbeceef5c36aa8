/*
 * Reacts to a list-add-animation-end event by showing the company info at the inner list bottom
 * when that is the current display type. It runs on the given dispatcher if one is passed and in
 * the caller's context otherwise.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal suspend fun MyPurchasedFragment.handleListAddAnimationEnd(
    it: Any?,
    workerDispatcher: CoroutineDispatcher?
) { // KWEvent.ListAddAnimationEnd
    if (workerDispatcher == null){
        // The cast throws ClassCastException for any other value, so callers must pass only this
        // event type.
        it as KWEvent.ListAddAnimationEnd
        if (typeShowCompanyInfo == TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM) {
            isDirectSetCompanyInfo = true
            showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
        }
    }else{
        withContext(workerDispatcher) {
            it as KWEvent.ListAddAnimationEnd
            if (typeShowCompanyInfo == TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM) {
                isDirectSetCompanyInfo = true
                showCompanyInfo(TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM)
            }
        }
    }
}
