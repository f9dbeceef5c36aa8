/*
 * Serializable product pairing two titles with an optional nested novel; absent fields deserialize
 * as null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class OriginalProduct(
    val title: String? = null,
    val contentTitle: String? = null,
    val originalNovel: OriginalNovel? = null
)
