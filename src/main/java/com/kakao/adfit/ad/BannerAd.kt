/*
 * Specializes AdRequest only by fixing the banner endpoint it overrides.
 */
package com.kakao.adfit.ad

import android.content.Context

class BannerAd(context: Context) : AdRequest(context) {

    override val bannerUrl: String =
        "https://banner.adnetwork.example/sdk/banner"

}
