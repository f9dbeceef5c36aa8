/*
 * Declares the closed set of lottery intents: load draw data, load a reward, or go home. Each
 * draw, reward and lucky-draw id may be null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class LotteryIntent : ViewIntent {

    //로또 데이터
    data class LoadData(
        val forceLoad: Boolean = true,
        val drawId: String?,
        val rewardId: String?,
        val luckydrawId: String?,
    ) : LotteryIntent()

    //리워드
    data class LoadReward(
        val drawId: String?,
        val rewardId: String?,
        val luckydrawId: String?
    ) : LotteryIntent()


    /**
     * The background color is an ARGB int that defaults to opaque black when omitted.
     */
    data class GoHome(
        val contentId: Long,
        val adult: Boolean,
        val backgroundColor: Int = Color.BLACK
    ) : LotteryIntent()
}
