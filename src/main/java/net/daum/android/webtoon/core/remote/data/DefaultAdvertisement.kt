/*
 * Describes an advertisement as optional type and text fields, a link and an image, each
 * defaulting to null.
 */
package net.daum.android.webtoon.core.remote.data

data class DefaultAdvertisement(
    val type: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val description: String? = null,
    val link: String? = null,
    val image: ImageApiData? = null
)
