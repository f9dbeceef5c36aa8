/*
 * Resolves what follows an episode. One function returns the raw EpisodeLink with adForceLoad
 * fixed to false. The other turns the link into a single NextEpisode item or, when there is no
 * next episode, into page novel data.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.env.common.KWRegion

suspend fun ViewerWebtoonRepository.getEpisodeLinksDeferred(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.EpisodeLink = getEpisodeLinks(
    repoKey,
    false,
    episodeId
)

/**
 * 다음화 정보와 다음화가 없는 경우 모바일 소설 정보에 대해 처리
 */
suspend fun ViewerWebtoonRepository.episodeLinks(repoKey: String, adForceLoad: Boolean, episodeInfo: ViewerWebtoonViewData.Episode)  :List<ViewerWebtoonViewData>{
    val link = getEpisodeLinks(repoKey, adForceLoad, episodeInfo.episodeId)
    return if (link.hasNextEpisode()) { // 다음화 데이터 처리
        listOf(ViewerWebtoonViewData.NextEpisode(
            link.episodeId,
            link.nextEpisodeId,
            link.nextEpThumbnailImageUrl,
            link.nextEpTitle,
            link.nextEpUseType,
            link.nextEpStatus,
            link.regDate,
            link.hasWaitForFreeTicket,
            link.isWaitingGidamoo
        ))
    } else { // 모바일 소설 데이터 처리
        // Novel data is fetched only for scroll-viewer episodes in the Korea region. In every
        // other case the result is an empty list.
        if(episodeInfo.canScrollViewer && KWRegion.isKorea()) {
            getPageNovel(repoKey, episodeInfo.contentId)
        }
        else
            emptyList()
    }
}
