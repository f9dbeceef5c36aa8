/*
 * Declares the viewer leaguetoon data contract. It loads lists keyed by Long through
 * ListDataSource, and adds Single calls that send a recommendation and read or submit a content
 * score.
 */
package net.daum.android.webtoon.framework.repository.viewer.leaguetoon

import io.reactivex.Single

import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.repository.ListDataSource

interface ViewerLeaguetoonDataSource : ListDataSource<ViewerLeaguetoonViewData, Long> {
    fun recommendSend(episodeId: Long): Single<String>
    fun getScoreData(contentId: Long, contentType: ContentType): Single<ViewerLeaguetoonViewData.ScoreData>
    fun sendScoreData(contentId: Long, contentType: ContentType, score: Int): Single<ViewerLeaguetoonViewData.ScoreData>
}
