/*
 * Defines the two actions the view model can issue: a first load, and a paging load that also
 * carries the list's scroll counts.
 */
package net.daum.android.webtoon.framework.viewmodel.my.webtooncash

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MyWebtoonCashAction: MviAction {

    data class DataLoad(val forceUpdate: Boolean): MyWebtoonCashAction()
    data class DataMoreLoad(val forceUpdate: Boolean, val totalItemCount: Int, val visibleItemCount: Int, val firstVisibleItem: Int): MyWebtoonCashAction()
}
