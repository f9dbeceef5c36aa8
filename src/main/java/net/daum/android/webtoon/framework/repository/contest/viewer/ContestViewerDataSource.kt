/*
 * Declares the contest viewer data source, which loads viewer lists keyed by episode ID and sends
 * or cancels episode recommendations.
 */
package net.daum.android.webtoon.framework.repository.contest.viewer

import io.reactivex.Single

import net.daum.android.webtoon.framework.repository.ListDataSource

interface ContestViewerDataSource : ListDataSource<ContestViewerViewData, Long> {
    fun recommendSend(episodeId:Long): Single<String>
    fun recommendCancel(episodeId:Long): Single<String>
}
