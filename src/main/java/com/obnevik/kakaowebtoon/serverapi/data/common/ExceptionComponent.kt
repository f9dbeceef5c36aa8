/*
 * Holds an exception component's optional string fields for kotlinx.serialization encoding and
 * decoding.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any of these keys still decodes.
 */
@Serializable
data class ExceptionComponent(
    val operationId: String? = null,
    val backgroundColor: String? = null,
    val titleColor: String? = null,
    val subtitle: String? = null,
    val title: String? = null,
    val thumbnailImage: String? = null,
    val url: String? = null
)
