/*
 * Declares the local storage contract for the webtoon viewer, extending LocalViewDataSource over
 * ViewerWebtoonViewData. The contract covers read queries that return view-data lists, writes for
 * downloaded episodes, and updates to expiry, read history and viewer settings.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface ViewerWebtoonLocalDataSourceInterface : LocalViewDataSource<ViewerWebtoonViewData> {
    suspend fun insertDownloadContentWithEpisode(dbDownloadEpisode: DbDownloadEpisode): Long

    // local data
    suspend fun getAliveData(contentId: Long, aliveId: Long): List<ViewerWebtoonViewData>
    /**
     * Reads take content and episode ids as Long and return lists, so a caller checks for an empty
     * result rather than null.
     */
    suspend fun getCompactContent(contentId: Long, episodeId: Long): List<ViewerWebtoonViewData>
    suspend fun getEpisode(episodeId: Long): List<ViewerWebtoonViewData>
    suspend fun getEpisodeHistory(episodeId: Long): List<ViewerWebtoonViewData>
    suspend fun getEpisodeLinks(episodeId: Long): List<ViewerWebtoonViewData>
    suspend fun getEpisodeMediaDatas(episodeId: Long): List<ViewerWebtoonViewData>
    suspend fun getEpisodePass(episodeId: Long): List<ViewerWebtoonViewData>

    /**
     * Episode, content, images and at most one video are passed together.
     */
    suspend fun insertDbEpisodeData(
        episodeInfo: ViewerWebtoonViewData.Episode,
        contentInfo: ViewerWebtoonViewData.ContentInfo,
        episodeImageList: List<ViewerWebtoonViewData.EpisodeImage>,
        episodeVideo: ViewerWebtoonViewData.EpisodeVideo?
    ): Long

    suspend fun deleteProhibitedEpisode(episodeId: Long): Int

    /**
     * Nullable result, so callers must handle an episode that has no stored cipher key.
     */
    suspend fun getEpisodeCipherKey(episodeId: Long): DbEpisodeCipherKey?
    suspend fun getLocalSettingViewerType(contentId: Long): ViewerType
    /**
     * Both the end time and the pass type may be null, and the Int return is left for the
     * implementation to define.
     */
    suspend fun updateDownloadedEpisodeExpireDate(episodeId: Long, useEndDateTime:String?, episodePassType: EpisodePassType?): Int
    /**
     * Unlike the other writes, this returns nothing, so callers cannot tell from the result
     * whether a row changed.
     */
    suspend fun updateReadHistory(episodeId: Long, contentId:Long, savePosition:Int)
    suspend fun updateViewerType(contentId: Long, currentViewerType: ViewerType):Int
}
