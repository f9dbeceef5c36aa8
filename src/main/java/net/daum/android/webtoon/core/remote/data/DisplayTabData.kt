/*
 * Holds a tab's link, titles and images; missing values default to null, or false for isOutlink.
 */
package net.daum.android.webtoon.core.remote.data

data class DisplayTabData(
    val type: String? = null,
    val link: String? = null,
    val image: ImageApiData? = null,
    val featureTitle: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val firstImage: ImageApiData? = null,
    val isOutlink: Boolean = false,
)
