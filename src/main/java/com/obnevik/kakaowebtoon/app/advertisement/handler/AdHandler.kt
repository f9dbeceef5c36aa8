package com.obnevik.kakaowebtoon.app.advertisement.handler

import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData

/**
 * 광고 표시 핸들러 계약
 *
 * - 각 광고 타입별 독립적 처리
 */
interface AdHandler {
    /**
     * 광고 표시 시도
     *
     * @param adData 광고 데이터
     * @param isNeedAdLoad 광고 로드 필요 여부
     * @return AdResult (Success, Failure, Skipped)
     */
    suspend fun tryShowAd(
        adData: AdvertisementData,
        isNeedAdLoad: Boolean,
    ): AdResult
}
