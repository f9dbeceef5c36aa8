package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

/**
 * Asks the menu view model to refresh the header for a KWEvent.CashPurchase.
 */
internal class MenuFragmentCashPurchaseAction(
    private val event: Any?,
    private val fragment: MenuFragment
) {

    fun perform() {
        // The cast result is unused. It throws on null or any other type, so the header is not
        // refreshed then.
        event as KWEvent.CashPurchase
        fragment.vm.sendIntent(MenuIntent.RefreshHeader)
    }
}
