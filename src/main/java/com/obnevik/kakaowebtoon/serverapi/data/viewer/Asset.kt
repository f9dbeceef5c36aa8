/*
 * Serializable holder for one optional thumbnail image string, which stays null when the field is
 * missing from the input.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

@Serializable
data class Asset(
    val thumbnailImage: String? = null,
)
