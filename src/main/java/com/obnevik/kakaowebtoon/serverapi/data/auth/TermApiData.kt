/*
 * Holds one record decoded or encoded through kotlinx.serialization, made only of numeric, text
 * and boolean properties.
 */
package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that lacks a key still decodes, with that property left
 * at zero, false or null.
 */
@Serializable
data class TermApiData(
    val id: Int = 0,
    val title: String? = null,
    val detailTitle: String? = null,
    val detailPath: String? = null,
    val messageKey: String? = null,
    val version: String? = null,
    val appOnly: Boolean = false,
    val required: Boolean = false,
    val ageCheck: Boolean = false,
    val minAge: Int = 0,
)
