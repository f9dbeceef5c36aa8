/*
 * Holds one ticker entry returned by getTickerData; every field is nullable, with id defaulting to
 * 0 and circleImage to false.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.recommend

data class MainTickerViewData(
    val id: Long? = 0,
    val title: String? = null,
    val body: String? = null,
    val circleImage: Boolean? = false,
    val imageUrl: String? = null,
    val landingUrl: String? = null,
    val startDatetime: String? = null,
    val endDatetime: String? = null,
    val buttonText: String? = null
)
