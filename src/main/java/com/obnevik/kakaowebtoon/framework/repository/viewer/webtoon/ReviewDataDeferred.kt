package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * deferred review data
 *
 * @param repoKey Caching할 데이터를 구분 하기 위한 repository key
 * @param episodeId episode id
 * @return [ViewerWebtoonViewData.EpisodeThumbUp]
 */
internal suspend fun ViewerWebtoonRepository.reviewDataDeferred(
        repoKey: String,
        episodeId: Long
): ViewerWebtoonViewData.EpisodeThumbUp {

    // first() throws NoSuchElementException if getReview has no EpisodeThumbUp; any later ones are
    // ignored.
    return getReview(repoKey, episodeId).filterIsInstance<ViewerWebtoonViewData.EpisodeThumbUp>().first()

}
