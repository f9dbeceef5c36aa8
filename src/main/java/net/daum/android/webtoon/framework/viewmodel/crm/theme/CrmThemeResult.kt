/*
 * Lists every result the processor can emit: a loading marker, a failure message, a need-login
 * signal, and loaded theme data split by whether withPreData was set.
 */
package net.daum.android.webtoon.framework.viewmodel.crm.theme

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.crm.theme.CrmThemeViewData

sealed class CrmThemeResult : MviResult {
    object DataLoading: CrmThemeResult()
    data class DataLoadFailure(val errorMessage: String): CrmThemeResult()
    object NeedLogin: CrmThemeResult()
    data class DataChanged(val datas: List<CrmThemeViewData>): CrmThemeResult()
    data class DataChangedWithPreData(val datas: List<CrmThemeViewData>): CrmThemeResult()
}
