package com.jalvania.trevi.ad.domain

/**
 * An ad as the ad server serves it. A v2 ad has [creatives] and a [format] (the view that shows
 * it: BANNER_IMAGE, NATIVE_IMAGE, NATIVE_VIDEO, MICRO_BANNER, ...); a v1 banner has only an image,
 * a title and its tracking keys.
 */
data class TreviBannerAdApiData(
    val impId: String? = null,
    val format: String? = null,
    val creatives: List<TreviCreative>? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val landingUrl: String? = null,
    val askVimp: String? = null,
    val askClick: String? = null
)
