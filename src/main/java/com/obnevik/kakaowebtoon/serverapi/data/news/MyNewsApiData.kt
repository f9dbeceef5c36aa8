/*
 * Describes one server news entry for kotlinx serialization; every property has a default, so
 * absent JSON keys decode as null, or as false for the circle-image flag.
 */
package com.obnevik.kakaowebtoon.serverapi.data.news

import kotlinx.serialization.Serializable

@Serializable
data class MyNewsApiData(
    val id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val body: String? = null,
    val thumbnailImage: ThumbnailImage? = null,
    val landingUrl: String? = null,
    val receivedDateTime: String? = null,
    val readDateTime: String? = null,
    val data: Data? = null
) {
    @Serializable
    data class ThumbnailImage(
        val isCircleImage: Boolean = false,
        val url: String? = null
    )

    /**
     * Duration and expiry stay unparsed strings here, as do the outer received and read
     * date-times.
     */
    @Serializable
    data class Data(
        val duration: String? = null,
        val expireDateTime: String? = null     // 만료 일시
    )
}
