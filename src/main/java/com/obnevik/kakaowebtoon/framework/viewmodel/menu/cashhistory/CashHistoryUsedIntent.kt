/*
 * Intents for the used-cash history screen: a list load, either fresh or paged, and a toggle for
 * the descriptions.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CashHistoryUsedIntent:ViewIntent {
    data class LoadData(val forceLoad:Boolean = true,val isMoreLoad:Boolean = false) : CashHistoryUsedIntent()
    object ToggleDescriptionState: CashHistoryUsedIntent()
}
