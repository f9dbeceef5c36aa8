/*
 * Declares the intents a raffle screen sends; LoadData reloads unless forceLoad is false.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class RaffleIntent : ViewIntent {
    data class LoadData(
        val forceLoad: Boolean = true,
        val uId: String?,
        val rewardId: String?
    ) : RaffleIntent()
}
