/*
 * Defines the two intents for the gift list: a full load that can force a refresh, and a paged
 * load that carries the list's scroll position.
 */
package net.daum.android.webtoon.framework.viewmodel.my.gift

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MyGiftAction : MviAction {

    /**
     * 데이터를 로딩하는 Action
     */
    data class DataLoad(
        val forceUpdate: Boolean
    ) : MyGiftAction()

    /**
     * 더 불러오기 Action
     */
    data class DataMoreLoad(
        val forceUpdate: Boolean,
        val totalItemCount: Int,
        val visibleItemCount: Int,
        val firstVisibleItem: Int
    ) : MyGiftAction()
}
