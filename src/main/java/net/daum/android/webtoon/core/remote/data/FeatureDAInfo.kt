/*
 * Holds two parallel sets of link, image, title and subtitle strings, one for list and one for
 * viewer, each with its own on-off flag that defaults to false.
 */
package net.daum.android.webtoon.core.remote.data

data class FeatureDAInfo(
    val listOnoff: Boolean = false,
    val listLink: String? = null,
    val listImage: String? = null,
    val listTitle: String? = null,
    val listSubTitle: String? = null,
    val viewerOnoff: Boolean = false,
    val viewerLink: String? = null,
    val viewerImage: String? = null,
    val viewerTitle: String? = null,
    val viewerSubTitle: String? = null
)
