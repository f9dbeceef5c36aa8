/*
 * Groups optional display strings, namely colors, title and subtitle texts, image references and a
 * link, into one kotlinx-serializable value.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input missing any key.
 */
@Serializable
data class Component(
    val backgroundColor: String? = null,
    val subtitleColor: String? = null,
    val titleColor: String? = null,
    val subtitle: String? = null,
    val gradationImage: String? = null,
    val decorationImage: String? = null,
    val title: String? = null,
    val thumbnailImage: String? = null,
    val url: String? = null
)
