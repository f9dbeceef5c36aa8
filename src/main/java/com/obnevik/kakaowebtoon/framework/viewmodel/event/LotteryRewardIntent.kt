/*
 * Declares the two lottery reward intents: loading a form by ids that may be null, and posting the
 * filled form with non-null ids.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class LotteryRewardIntent : ViewIntent {

    data class LoadForm(
        val forceLoad : Boolean,
        val luckyDrawId: String?,
        val rewardId: String?,
        val presentId: String?
    ) : LotteryRewardIntent()

    /**
     * The key, name and value entries arrive as three separate lists, and their lengths are not
     * checked here.
     */
    data class PostForm(
        val key: List<String>,
        val name: List<String>,
        val value: List<String>,

        val presentId: String,
        val id: String,
        val rewardId: String
    ) : LotteryRewardIntent()
}
