// Stand-in for the AdFit SDK's listener that may open an ad's landing page itself
// (com.kakao.adfit.ads.OnLandingUrlOpenListener). Returning true means it did.
package com.kakao.adfit.ads

fun interface OnLandingUrlOpenListener {
    fun onLandingUrlOpen(url: String): Boolean
}
