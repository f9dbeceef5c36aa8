/*
 * Declares suspend remote calls that fetch one content's preview items and report an episode as
 * read.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

interface HomeFirstPreviewRemoteDataSourceInterface {
    suspend fun getFirstPreviewData(contentId: String): List<HomeFirstPreviewViewData>
    suspend fun sendReadEpisode(episodeId: Long, contentId: Long): Boolean
}
