/*
 * Describes one advertisement as a serializable data class; every field has a default, so missing
 * keys still decode.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

/**
 * Missing flags decode as false and missing nested objects as null.
 */
@Serializable
data class Advertisement(
    val id: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val moment: Boolean = false,
    val external: Boolean = false,
    val attribute: Attribute? = null,
    val exceptionComponent: ExceptionComponent? = null
)
