/*
 * Lists the outcomes MyInfoAP emits: loading, login required, loaded view data, or a failure
 * message. MyInfoViewModel reduces each of them into view state.
 */
package net.daum.android.webtoon.framework.viewmodel.my.info

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.my.info.MyInfoViewData

sealed class MyInfoResult : MviResult {
    object DataLoading : MyInfoResult()
    object NeedLogin : MyInfoResult()
    data class DataLoaded(val viewData: MyInfoViewData) : MyInfoResult()
    data class DataLoadFailure(val errorMessage: String) : MyInfoResult()
}
