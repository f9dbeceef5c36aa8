package com.obnevik.kakaowebtoon.framework.advertisement.handler

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData

/**
 * Suspends until the ad attempt finishes; false means no ad was shown.
 */
interface AdHandler {

    /**
     * 광고를 노출한다.
     *
     * @return 광고 출력 성공 여부
     */
    suspend fun tryShowAd(adData: AdvertisementData, isNeedAdLoad: Boolean): Boolean

}
