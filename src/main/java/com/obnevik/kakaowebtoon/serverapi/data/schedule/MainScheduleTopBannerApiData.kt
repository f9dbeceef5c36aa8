/*
 * Holds a decoded top banner block: an id plus nested MainScheduleApiData sections, either left
 * null when its key is absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.schedule

import kotlinx.serialization.Serializable

@Serializable
data class MainScheduleTopBannerApiData(
    val id: String? = null,
    val sections: List<MainScheduleApiData>? = null
)
