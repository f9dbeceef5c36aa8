/*
 * Holds one recently read entry that pairs a content and an episode with its read time, decoded
 * through kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.serverapi.data.mypage

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import com.obnevik.kakaowebtoon.serverapi.data.common.Episode
import kotlinx.serialization.Serializable

/**
 * Only id must be present in the input; any other field that is missing decodes as null.
 */
@Serializable
data class MyRecentContentApiData(
    val id: Long,
    val userId: String? = null, // 사용자 id
    val readDateTime: String? = null, // 읽은 날짜 시간
    val content: Content? = null,
    val episode: Episode? = null,
)
