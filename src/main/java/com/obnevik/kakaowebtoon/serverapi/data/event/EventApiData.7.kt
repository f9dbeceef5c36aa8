/*
 * Declares kotlinx-serializable holders nested in EventApiData; every data class gives each field
 * a default, so JSON missing a key still decodes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class EventApiData {

    @Serializable
    open class Param(open val p: Int) {
        @Serializable
        data class Detail(val catId: Long = 0, val sortType: String = "publish") : Param(p = 0)
    }

    @Serializable
    data class ContentWrap(
        val contentId: Long = 0,
        val title: String? = null,
        val d: String? = null,
        val adId: String? = null,
        val isAdult: Boolean = false,
        val free: Free? = null,
        val isDayRent: Boolean = false
    )

    @Serializable
    data class ContentRecommendationModule(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val contents: ArrayList<ContentWrap>? = null
    )
}
