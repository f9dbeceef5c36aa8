/*
 * With a null dispatcher the action runs in the caller's context; otherwise withContext switches
 * to the dispatcher and resumes the caller afterwards.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles a KWEvent.CashPurchase, on the given dispatcher if there is one.
 */
internal class MenuFragmentCashPurchaseHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MenuFragment
) {

    /**
     * The action casts event, so null or any value that is not a KWEvent.CashPurchase throws.
     */
    suspend fun handle(event: Any?) {
        if (dispatcher == null) {
            MenuFragmentCashPurchaseAction(event, fragment).perform()
        } else {
            withContext(dispatcher) {
                MenuFragmentCashPurchaseAction(event, fragment).perform()
            }
        }
    }
}
