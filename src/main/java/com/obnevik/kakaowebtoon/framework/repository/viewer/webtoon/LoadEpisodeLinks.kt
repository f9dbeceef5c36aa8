/*
 * Builds one navigation link for a downloaded episode by reading its number and content, then
 * fetching the previous and next downloaded episodes concurrently.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWRegion
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun loadEpisodeLinks(episodeId: Long): List<ViewerWebtoonViewData.EpisodeLink> {
    return coroutineScope {
        // The !! throws, uncaught, if the episode is missing from the download table.
        val sqlEpisodeNumber = LocalDBManager.getEpisodeNumberFromDownloadDB(episodeId, KWRegion.getMainLanguage())!!
        val episodeNumber = sqlEpisodeNumber.episodeNumber
        val contentId = sqlEpisodeNumber.contentId

        // Both start before either is awaited, so they overlap; a missing neighbour yields id -1.
        val prevDeferred = async { loadPrevDownloadedEpisode(contentId, episodeNumber) }
        val nextDeferred = async { loadNextDownloadedEpisode(contentId, episodeNumber) }

        val prevEpisode = prevDeferred.await()
        val nextEpisode = nextDeferred.await()

        // Position and total are fixed at -1.
        val episodeLink = ViewerWebtoonViewData.EpisodeLink(
            episodeId = episodeId,
            nextEpisodeId = nextEpisode.episodeId,
            prevEpisodeId = prevEpisode.episodeId,
            positionInWebtoon = -1,
            totalCountInWebtoon = -1
        )

        listOf(
            episodeLink
        )
    }
}
