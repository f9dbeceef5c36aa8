/*
 * Holds optional viewer media fields, bgm and external video data; any key absent from decoded
 * input becomes null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class ViewerAsset(
    val bgm: String? = null,
    val externalVideoKey: String? = null,
    val externalVideoFrom: String? = null,
    val externalVideoLocation: String? = null,
)
