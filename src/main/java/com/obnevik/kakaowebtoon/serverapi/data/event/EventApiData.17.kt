package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * The top key has no default, so decoding fails when it is absent.
 */
@Serializable
data class EventApiData (
    private val top: Top,
){
    /**
     * Every field defaults to null, so any missing key still decodes.
     */
    @Serializable
    data class Top(
        val id: String? = null,
        val expiresDateTime: String? = null,
        val title: String? = null,
        val copyright: String? =null,
        val backgroundColor: String? = null,
        val gradationImage: String? = null,
        val backgroundImage: String? = null,
        val eventMainImage: String? = null,
        val eventMainVideo: String? = null,
    )
}
