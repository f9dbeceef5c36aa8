// Stand-in for the text colour helpers of the AdFit SDK's banner view
// (com.kakao.adfit.ads.ba.BannerAdView), used by the catalog item views.
package com.kakao.adfit.ads.ba

import android.widget.TextView

object BannerAdView {
    @JvmStatic
    fun setTextColor(view: TextView?, color: Int) {
        view?.setTextColor(color)
    }

    @JvmStatic
    fun applyTextColor(view: TextView?, color: Int) {
        view?.setTextColor(color)
    }
}
