/*
 * Serializable pair of an episode id and its image count.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import kotlinx.serialization.Serializable

@Serializable
data class RunModeEpisodeInfo(
    val episodeId: Long,
    val imageCount: Int,
)
