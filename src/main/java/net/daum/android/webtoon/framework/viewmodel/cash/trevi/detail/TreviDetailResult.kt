/*
 * Models each outcome handed to TreviDetailViewModel's reducer: preloaded or loaded data lists, an
 * applied reward, load and apply failures with their messages, and two signals that carry no data.
 * Because the class is sealed, the reducer's when must handle every subtype.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.cash.trevi.detail.TreviDetailViewData

sealed class TreviDetailResult: MviResult {
    data class PreDataChanged(val datas: List<TreviDetailViewData>): TreviDetailResult()
    data class DataChanged(val datas: List<TreviDetailViewData>): TreviDetailResult()
    data class DataLoadFailure(val errorMessage: String): TreviDetailResult()
    data class ApplyTrevi(val appliedData: TreviDetailViewData.RewardApplyData): TreviDetailResult()
    data class DataApplyFailure(val errorMessage: String?): TreviDetailResult()
    object DataLoading: TreviDetailResult()
    object TrackViewed: TreviDetailResult()
}
