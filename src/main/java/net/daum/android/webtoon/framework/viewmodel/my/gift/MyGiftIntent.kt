/*
 * Defines the one gift-screen intent, a data load whose isMoreLoad flag picks paging over a first
 * load and carries scroll counts.
 */
package net.daum.android.webtoon.framework.viewmodel.my.gift

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MyGiftIntent : MviIntent {

    data class DataLoad(val forceUpdate: Boolean = false,
                        val isMoreLoad : Boolean = false,
                        val totalItemCount : Int = 0,
                        val visibleItemCount: Int = 0,
                        val firstVisibleItem: Int = 0) : MyGiftIntent()
}
