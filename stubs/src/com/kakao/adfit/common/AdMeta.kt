// Stand-in for the meta part of an AdFit ad response (how long the ads may be cached, and the
// request limits of the ad server). With no ad network none is ever received.
package com.kakao.adfit.common

class AdMeta(private val cacheTime: Long? = null) {
    fun getCacheTime(): Long? = cacheTime
}
