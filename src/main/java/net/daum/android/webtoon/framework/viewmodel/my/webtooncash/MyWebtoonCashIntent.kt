/*
 * A single intent covers both the first load and paging. isMoreLoad picks which one, and the
 * scroll counts default to zero when they are unused.
 */
package net.daum.android.webtoon.framework.viewmodel.my.webtooncash

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MyWebtoonCashIntent : MviIntent {

    data class DataLoad(
            val forceUpdate: Boolean = false,
            val isMoreLoad: Boolean = false,
            val totalItemCount: Int = 0,
            val visibleItemCount: Int = 0,
            val firstVisibleItem: Int = 0
    )
        : MyWebtoonCashIntent()
}
