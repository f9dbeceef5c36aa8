/*
 * Holds an ad-loaded flag that initAD resets to false.
 */
package com.obnevik.kakaowebtoon.framework.advertisement.adfit

interface AdvertisementLoadListener {
    var isLoadedAd: Boolean
    fun initAD() {
        isLoadedAd = false
    }
}
