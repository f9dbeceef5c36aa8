/*
 * Serializable key, name and value strings, each null when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class Form(
    val key: String? = null,
    val name: String? = null,
    val value: String? = null
)
