package com.obnevik.kakaowebtoon.app.advertisement.dispatcher

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdHandler
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData

/**
 * 광고 핸들러 체인 실행기
 *
 * 체인의 핸들러를 순서대로 시도하고, 처음 성공한 핸들러에서 멈춘다.
 */
object AdDispatcher {
    private const val TAG = "AD_AdDispatcher"
    private const val DEBUG = false

    /**
     * Tries each handler in list order. Skipped and Failure move on to the next handler; the first
     * Success ends the chain.
     *
     * @return true when a handler showed an ad, false when every handler skipped or failed (or the
     * list is empty)
     */
    suspend fun runAdChain(
        handlers: List<AdHandler>,
        adData: AdvertisementData,
        isNeedAdLoad: Boolean,
    ): Boolean {
        for (handler in handlers) {
            when (val result = handler.tryShowAd(adData, isNeedAdLoad)) {
                is AdResult.Success -> return true
                is AdResult.Skipped -> {
                    if (DEBUG) Logger.d("${handler.javaClass.simpleName} skipped : ${result.reason}", tag = TAG)
                }
                is AdResult.Failure -> {
                    if (DEBUG) Logger.d("${handler.javaClass.simpleName} failed : ${result.reason.description} ${result.detail}", tag = TAG)
                }
            }
        }
        return false
    }
}
