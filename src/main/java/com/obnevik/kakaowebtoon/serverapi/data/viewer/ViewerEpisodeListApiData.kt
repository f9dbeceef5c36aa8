/*
 * Holds one episode entry of a viewer episode list, decoded with kotlinx.serialization, with the
 * nested asset objects kept nullable.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any field still decodes, leaving that
 * field as zero, false or null.
 */
@Serializable
data class ViewerEpisodeListApiData(
    val id: Long = 0,
    val seoId: String? = null,
    val contentId: Long = 0L,
    val no: Int = 0,
    val seasonNo: Int = 0,
    val seasonEpisodeNo: Int = 0,
    val title: String? = null,
    val status: String? = null,
    val ageLimit: Int = 0,
    val adult: Boolean = false,
    val serialStartDateTime: String? = null,
    val asset: Asset? = null,
    val viewerAsset: ViewerAsset? = null,
    val useType: String? = null,
    val useStartDateTime: String? = null,
    val useEndDateTime: String? = null,
    val readable: Boolean = false,
    val read: Boolean = false,
)
