package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

/**
 * One ticker notice of the recommend tab (MainApi.getTickerData). Every field defaults to null.
 */
@Serializable
data class MainRecommendTickerApiData(
    val id: Long? = null,
    val title: String? = null,
    val body: String? = null,
    val thumbnailImage: Image? = null,
    val landingUrl: String? = null,
    val startDatetime: String? = null,
    val endDatetime: String? = null,
    val buttonText: String? = null,
)
