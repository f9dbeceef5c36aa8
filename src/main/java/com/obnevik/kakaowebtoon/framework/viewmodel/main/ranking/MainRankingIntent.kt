/*
 * Declares the ranking screen's only intent: a load request whose three fields the view model
 * forwards unchanged.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainRankingIntent : ViewIntent {
    data class LoadData(
        val forceLoad: Boolean = true,
        val spanCount: Int = 3,
        val placement: String
    ) : MainRankingIntent()
}
