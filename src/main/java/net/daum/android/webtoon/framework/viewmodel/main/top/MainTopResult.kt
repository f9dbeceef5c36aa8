/*
 * Results the main top processor emits: an init marker, a loading marker sent before full reloads,
 * a full or partial data list, or a failure carrying its message.
 */
package net.daum.android.webtoon.framework.viewmodel.main.top

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData

sealed class MainTopResult : MviResult {
    object UiInit : MainTopResult()

    object DataLoading : MainTopResult()
    data class DataChanged(val data: List<MainTopViewData>) : MainTopResult()
    data class DataChangedSomeItem(val data : List<MainTopViewData>) : MainTopResult()
    data class DataLoadFailure(val errorMessage: String) : MainTopResult()
}
