// Stand-in for the AdFit SDK's ad listener (com.kakao.adfit.ads.AdListener).
package com.kakao.adfit.ads

interface AdListener {
    fun onAdLoaded()
    fun onAdFailed(errorCode: Int)
    fun onAdClicked()
}
