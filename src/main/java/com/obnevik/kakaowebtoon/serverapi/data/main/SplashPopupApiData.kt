/*
 * Models a splash popup payload for kotlinx.serialization; every property has a default, so keys
 * absent from the input decode to null or zero.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class SplashPopupApiData(
    val splash: List<Splash>? = null
) {
    /**
     * One popup entry; its id becomes 0 when the key is missing.
     */
    @Serializable
    data class Splash(
        val id: Long = 0,
        val title: String? = null,
        val subTitle: String? = null,
        val thumbnailImage: String? = null,
        val backgroundImage: String? = null,
        val buttonTitle: String? = null,
        val landingUrl: String? = null,
        val lastModifiedDateTime: String? = null
    )
}
