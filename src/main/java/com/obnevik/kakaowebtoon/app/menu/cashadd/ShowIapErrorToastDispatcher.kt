package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.event.KWEvent.IAPError

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Shows the same toast as ShowIapErrorToast; with a dispatcher, this call suspends until that
 * toast call returns.
 */
internal class ShowIapErrorToastDispatcher(private val dispatcher: CoroutineDispatcher?, private val fragment: CashPurchaseFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) {
        // Without a dispatcher the toast is shown from the collecting coroutine itself
        if (dispatcher == null) {
            // event must be an IAPError, or the cast throws.
            with(event as IAPError) {
                CustomToastView.showAtMiddle(fragment.context, this.message)
            }
        } else {
            withContext(dispatcher, ShowIapErrorToast(event, fragment))
        }
    }
}
