/*
 * Decodes a home asset's thumbnail image string, which is null when the key is absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class Asset(
    val thumbnailImage: String? = null
)
