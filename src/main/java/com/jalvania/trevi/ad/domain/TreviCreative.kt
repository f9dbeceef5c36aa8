package com.jalvania.trevi.ad.domain

/**
 * One creative of an ad. [impType] is the billing kind (36 CPT, 37 CPM, 39 CPC).
 */
data class TreviCreative(
    val impType: Int = 0,
    val landingUrl: String? = null,
    val apply: TreviApply? = null,
    val adInfo: TreviAdInfo? = null,
    val adReward: TreviAdReward? = null,
    val assets: List<TreviAsset>? = null
)
