/*
 * Serializable data holding one optional string field, imp_opt, null unless given.
 */
package com.obnevik.kakaowebtoon.framework.bi

import kotlinx.serialization.Serializable

@Serializable
data class ImpExtraInfo(
    val imp_opt: String? = null,
)
