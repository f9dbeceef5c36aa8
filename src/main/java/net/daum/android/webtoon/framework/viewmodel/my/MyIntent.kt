/*
 * Declares the intents fed into MyViewModel: a page-state change and a sort-type change.
 */
package net.daum.android.webtoon.framework.viewmodel.my

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MyIntent : MviIntent {
    object PageStateChanged: MyIntent()
    data class SortTypeChanged(val position: Int): MyIntent()
}
