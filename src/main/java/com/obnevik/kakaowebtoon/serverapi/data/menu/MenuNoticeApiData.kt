/*
 * Holds a serializable notice record; a missing id becomes 0 and missing strings become null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuNoticeApiData(
    val id: Int = 0,
    val title: String? = null,
    val updatedDateTime: String? = null
)
