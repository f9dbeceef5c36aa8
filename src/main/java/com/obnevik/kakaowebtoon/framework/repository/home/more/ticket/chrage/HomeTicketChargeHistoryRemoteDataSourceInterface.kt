package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage

import com.obnevik.kakaowebtoon.framework.repository.DataLoadType
import io.reactivex.Single

/**
 * The Rx form of the charge-history source that this package's repository reads, paged by cursor.
 * The Single emits the whole page once, or an error, per call.
 */
interface HomeTicketChargeHistoryRemoteDataSourceInterface {
    fun getTicketHistoryAddList(repoKey: String, dataLoadType: DataLoadType, contentId: String): Single<List<HomeTicketChargeHistoryViewData>>
}
