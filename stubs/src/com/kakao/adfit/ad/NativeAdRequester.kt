// Stand-in for the AdFit SDK's ad requester (com.kakao.adfit.ad.NativeAdRequester). There is no ad
// network: every request, and every ad JSON handed in, ends in "no ad".
package com.kakao.adfit.ad

import com.kakao.adfit.ads.AdError
import com.kakao.adfit.common.AdFailureResponse
import com.kakao.adfit.common.AdLoadResult

class NativeAdRequester {
    suspend fun request(name: String, config: AdRequestConfig, count: Int): AdLoadResult =
        AdFailureResponse(AdError.NO_AD, "No ad network")

    suspend fun parse(json: String, count: Int, isTest: Boolean): AdLoadResult =
        AdFailureResponse(AdError.NO_AD, "No ad network")
}
