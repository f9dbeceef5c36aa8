/*
 * Holds an external video reference; each field becomes null when its key is absent from decoded
 * input.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class VideoClip(
    val externalVideoKey: String? = null,
    val externalVideoFrom: String? = null,
)
