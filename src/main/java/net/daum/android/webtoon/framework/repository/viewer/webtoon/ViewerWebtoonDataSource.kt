/*
 * Declares the viewer webtoon list source, keyed by Long, adding ticket use, recommend send and
 * cancel, and alive-data loading, each returning an RxJava Single.
 */
package net.daum.android.webtoon.framework.repository.viewer.webtoon

import io.reactivex.Single
import net.daum.android.webtoon.framework.repository.ListDataSource

interface ViewerWebtoonDataSource : ListDataSource<ViewerWebtoonViewData, Long> {
    fun ticketUse(episodeId: Long): Single<ViewerWebtoonViewData.TicketUseResult>
    fun recommendSend(episodeId: Long): Single<String>
    fun recommendCancel(episodeId: Long): Single<String>
    fun getAliveData(aliveId: Long): Single<List<ViewerWebtoonViewData>>
}
