/*
 * Requests handed to HomeMoreViewModel, each mapped to exactly one use-case call.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeMoreIntent : ViewIntent {
    /**
     * forceLoad is true unless a caller passes false.
     */
    data class LoadData(val forceLoad: Boolean = true, val webtoonId: String) : HomeMoreIntent()
    data class DeleteAllReadHistory(val webtoonId: String) : HomeMoreIntent()
    data object CheckLogin : HomeMoreIntent()
}
