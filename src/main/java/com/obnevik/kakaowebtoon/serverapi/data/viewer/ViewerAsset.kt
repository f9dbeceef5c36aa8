/*
 * Holds optional viewer media references: background music and an external video's key, source and
 * location.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization decodes input with any of these keys
 * missing.
 */
@Serializable
data class ViewerAsset(
    val bgm: String? = null,
    val externalVideoKey: String? = null,
    val externalVideoFrom: String? = null,
    val externalVideoLocation: String? = null
)
