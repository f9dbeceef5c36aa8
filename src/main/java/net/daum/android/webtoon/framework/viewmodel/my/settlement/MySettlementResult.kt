/*
 * Results the settlement processor emits: DataLoading before a fetch, then either DataChanged with
 * the loaded items or DataLoadFailure with an error message.
 */
package net.daum.android.webtoon.framework.viewmodel.my.settlement

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.my.settlement.MySettlementViewData

sealed class MySettlementResult : MviResult {
    data class DataChanged(val data: List<MySettlementViewData>) : MySettlementResult()
    data class DataLoadFailure(val errorMessage: String) : MySettlementResult()
    object DataLoading : MySettlementResult()
}
