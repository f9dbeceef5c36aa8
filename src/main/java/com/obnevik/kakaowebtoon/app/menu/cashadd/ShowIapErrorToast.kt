/*
 * Shows an IAPError's message as a centered toast, either through a suspend function object bound
 * to a CashPurchaseFragment or through an extension on CashAddFragment. Both expect the event to
 * be an IAPError.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.event.KWEvent.IAPError

import kotlinx.coroutines.CoroutineScope

internal class ShowIapErrorToast(private val event: Any?, private val fragment: CashPurchaseFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A non-IAPError event makes this cast throw ClassCastException.
        with(event as IAPError) {
            CustomToastView.showAtMiddle(fragment.context, this.message)
        }
    }
}

internal fun CashAddFragment.showIapErrorToast(event: Any?) {
    CustomToastView.showAtMiddle(
        context, (event as KWEvent.IAPError).message
    )
}
