/*
 * Shows the refund toast in the middle of the screen after the lifecycle is resumed, waiting 200
 * ms first; invoke suspends until the lifecycle reaches RESUMED.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RefundToastWithResumedCoroutine(
    private val lifecycle: Lifecycle,
    private val fragment: HomeTicketFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        lifecycle.withResumed {
            // The withResumed block cannot suspend, so the delay runs in a new coroutine in the
            // caller's scope.
            scope.launch {
                delay(200)
                CustomToastView.showAtMiddle(
                    fragment.context,
                    fragment.resources.getString(R.string.contenthome_tickethistory_refund_snackbar)
                )
            }
        }
    }
}
