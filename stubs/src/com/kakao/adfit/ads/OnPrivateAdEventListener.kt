// Stand-in for the AdFit SDK's listener that takes over opening an ad's landing page
// (com.kakao.adfit.ads.OnPrivateAdEventListener).
package com.kakao.adfit.ads

fun interface OnPrivateAdEventListener {
    fun onPrivateAdEvent(url: String)
}
