package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

/**
 * data class [ViewerEpisodeResourcesApiData] - viewer episode resources api data
 * @param [episode] - 에피소드 정보
 * @param [media] - 미디어 정보
 * @param [content] - 컨텐츠 정보
 */
@Serializable
data class ViewerEpisodeResourcesApiData(
    val episode: ViewerEpisodeApiData.Episode? = null,
    val media: Media? = null,
    val content: ViewerEpisodeApiData.Content? = null,
)
