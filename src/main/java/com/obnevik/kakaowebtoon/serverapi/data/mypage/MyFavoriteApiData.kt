/*
 * Serializable model of a favorites list with three counters; every property has a default, so
 * kotlinx.serialization decodes payloads that omit any of these keys.
 */
package com.obnevik.kakaowebtoon.serverapi.data.mypage

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import kotlinx.serialization.Serializable

@Serializable
data class MyFavoriteApiData(
    val list: List<ContentData>? = null,
    val size: Int = 0,
    val updateCount: Int = 0,
    val subscriptionCount: Int = 0
) {
    /**
     * One list entry, whose createdDateTime stays an unparsed string.
     */
    @Serializable
    data class ContentData(
        val id: Long = 0,
        val content: Content? = null,
        val createdDateTime: String? = null,
        val notificationEnabled: Boolean = false
    )
}
