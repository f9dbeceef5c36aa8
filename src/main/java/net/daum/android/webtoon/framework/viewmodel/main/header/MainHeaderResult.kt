/*
 * Results the processor emits for one load: a loading marker, the fetched list (which may be
 * null), or a failure message.
 */
package net.daum.android.webtoon.framework.viewmodel.main.header

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderViewData

sealed class MainHeaderResult : MviResult {
    object DataLoading : MainHeaderResult()
    data class DataChanged(val data: List<MainHeaderViewData>?) : MainHeaderResult()
    data class DataLoadFailure(val errorMessage: String) : MainHeaderResult()
}
