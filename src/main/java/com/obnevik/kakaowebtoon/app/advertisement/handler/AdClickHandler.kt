package com.obnevik.kakaowebtoon.app.advertisement.handler

/**
 * 광고 클릭/노출 핸들러
 */
interface AdClickHandler {
    /**
     * 광고 클릭 추적
     *
     * @param cardGroupId 카드 그룹 ID
     * @param bannerType 배너 타입
     */
    fun bannerClick(cardGroupId: String, bannerType: String)

    /**
     * 광고 노출 추적
     *
     * @param cardGroupId 카드 그룹 ID
     * @param bannerType 배너 타입
     */
    fun bannerImpression(cardGroupId: String, bannerType: String)
}
