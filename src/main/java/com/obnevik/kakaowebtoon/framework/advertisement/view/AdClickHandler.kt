package com.obnevik.kakaowebtoon.framework.advertisement.view

/**
 * Both callbacks identify the banner by card group id and banner type.
 */
interface AdClickHandler {

    /**
     * 광고가 노출될 때 호출
     */
    fun bannerImpression(cardGroupId: String, bannerType: String)

    /**
     * 광고 클릭시 호출
     */
    fun bannerClick(cardGroupId: String, bannerType: String)
}
