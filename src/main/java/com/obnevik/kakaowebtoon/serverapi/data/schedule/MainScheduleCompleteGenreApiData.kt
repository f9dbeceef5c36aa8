/*
 * Holds one genre entry of a schedule response, decoded with kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.serverapi.data.schedule

import kotlinx.serialization.Serializable

@Serializable
data class MainScheduleCompleteGenreApiData(
    val id: String? = null,
    val label: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val genre: String? = null,
)
