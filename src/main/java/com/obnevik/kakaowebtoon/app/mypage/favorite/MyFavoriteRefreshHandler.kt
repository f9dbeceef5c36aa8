/*
 * Handles a favorites-refresh event by setting isDirectSetCompanyInfo on the fragment and then
 * calling refresh(). It runs on the supplied dispatcher when that is non-null, and in the caller's
 * context otherwise. No data is read from the event.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MyFavoriteRefreshHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MyFavoriteFragment) : (suspend (Any) -> Unit) {

    override suspend fun invoke(value: Any) {
        // The cast only checks the type and throws ClassCastException for any other value.
        if (dispatcher == null) {
            (value as KWEvent.MyFavoriteRefresh)

            fragment.isDirectSetCompanyInfo = true
            fragment.refresh()
        } else {
            withContext(dispatcher) {
                (value as KWEvent.MyFavoriteRefresh)

                fragment.isDirectSetCompanyInfo = true
                fragment.refresh()
            }
        }
    }
}
