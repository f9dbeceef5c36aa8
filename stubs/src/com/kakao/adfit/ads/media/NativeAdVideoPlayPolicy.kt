// Stand-in for the AdFit SDK's video play policy of a native ad
// (com.kakao.adfit.ads.media.NativeAdVideoPlayPolicy).
package com.kakao.adfit.ads.media

class NativeAdVideoPlayPolicy {
    /** Play even when less than the viewable part of the ad is on screen. */
    var ignoreViewableCondition: Boolean = false

    var isAutoPlayEnabled: Boolean = true
        private set
    var isWifiAutoPlayEnabled: Boolean = true
        private set

    fun setAutoPlayEnabled(enabled: Boolean) { isAutoPlayEnabled = enabled }

    fun setWifiAutoPlayEnabled(enabled: Boolean) { isWifiAutoPlayEnabled = enabled }
}
