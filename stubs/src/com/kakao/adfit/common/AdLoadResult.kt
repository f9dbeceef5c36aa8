// Stand-in for the AdFit SDK's ad response types (com.kakao.adfit.common.AdLoadResult,
// AdLoadSuccess, AdFailureResponse).
package com.kakao.adfit.common

import com.kakao.adfit.ads.AdError
import org.json.JSONObject

sealed class AdLoadResult

/** Ads were served: their id, the raw ads and the response meta. */
class AdLoadSuccess(
    private val id: String,
    private val ads: List<JSONObject>,
    private val meta: AdMeta?
) : AdLoadResult() {
    fun getId(): String = id
    fun getAds(): List<JSONObject> = ads
    fun getMeta(): AdMeta? = meta
}

/** No ads: why, and the response meta if any. */
class AdFailureResponse(
    private val error: AdError,
    private val message: String? = null,
    private val meta: AdMeta? = null
) : AdLoadResult() {
    fun getError(): AdError = error
    fun getMessage(): String? = message
    fun getMeta(): AdMeta? = meta
}
