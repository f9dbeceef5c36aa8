/*
 * Serializable model of one recommendation entry, grouping a list of Content items with an id,
 * title and author details.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding still succeeds when a field is missing.
 */
@Serializable
data class Recommendation(
    val id: String? = null,
    val title: String? = null,
    val authorName: String? = null,
    val authorType: String? = null,
    val contents: List<Content>? = null
)
