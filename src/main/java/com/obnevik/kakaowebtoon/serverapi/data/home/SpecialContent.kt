/*
 * Serializable model of a special content entry: a bridge page URL plus title, character and
 * background image strings.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding skip any absent field.
 */
@Serializable
data class SpecialContent(
    val bridgePageUrl: String? = null,
    val titleImage: String? = null,
    val characterImage: String? = null,
    val backgroundImage: String? = null
)
