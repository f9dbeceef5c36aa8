/*
 * Declares the results that MyViewModel.viewStateChange folds into MyViewState; each carries a tab
 * position, and the sort result also carries the new sort flag.
 */
package net.daum.android.webtoon.framework.viewmodel.my

import net.daum.android.webtoon.framework.mvibase.MviResult

sealed class MyResult : MviResult {
    data class ShowEditModeUI(val position: Int) : MyResult()
    data class ShowNormalModeUI(val position: Int) : MyResult()
    data class HideUI(val position: Int) : MyResult()
    data class ErrorFromLogin(val position: Int): MyResult()
    data class SortTypeChanged(val position: Int, val sortTypeChanged: Boolean): MyResult()
}
