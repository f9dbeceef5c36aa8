/*
 * Declares the suspend operations a remote data source must provide for the webtoon viewer. Each
 * operation takes an episode or content id and yields ViewerWebtoonViewData. Extending
 * RemoteViewDataSource with the same view-data type lets implementations plug into that shared
 * contract.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface ViewerWebtoonRemoteDataSourceInterface: RemoteViewDataSource<ViewerWebtoonViewData> {
     suspend fun getEpisode(episodeId: Long): List<ViewerWebtoonViewData>
     suspend fun getEpisodeLinks(episodeId: Long):  List<ViewerWebtoonViewData>
     suspend fun getAdvertisements(
          contentId: Long,
          episodeId: Long
     ): List<ViewerWebtoonViewData>

     suspend fun getRecommendations(contentId: Long): List<ViewerWebtoonViewData>
     suspend fun getPageNovel(contentId: Long): List<ViewerWebtoonViewData>
     /**
      * The flags default to false and the ticket type defaults to null, so callers pass only the
      * values that differ from a plain request.
      */
     suspend fun getEpisodePassV3(
          episodeId: Long,
          ignoreConfirm: Boolean = false,
          readAgain: Boolean = false,
          ticketType: ViewerTicketType? = null,
     ): List<ViewerWebtoonViewData>


     suspend fun getEpisodeMediaDatas(
          episodeId: Long,
          forDownload: Boolean
     ): List<ViewerWebtoonViewData>

     suspend fun getReviewWithMyReview(episodeId: Long): ViewerWebtoonViewData
     suspend fun getReview(episodeId: Long): ViewerWebtoonViewData
     suspend fun getCompactContent(contentId: Long): List<ViewerWebtoonViewData>

     suspend fun getBestComments(episodeId: Long): List<ViewerWebtoonViewData>
     suspend fun sendReadEpisode(
          episodeId: Long,
          contentId: Long,
          firstEpisodeViewRead: Boolean = false
     )

     /**
      * The return type is Int? unlike the other methods here, so callers must handle a null
      * result.
      */
     suspend fun putMyReview(episodeId: Long,contentId: Long,likeCount: Int): Int?
}
