/*
 * Receives a result through a ResultReceiver and, only on RESULT_OK, opens the ticket history
 * screen for the fragment's content, using the listener's content title or an empty string when no
 * listener is set.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryActivity

internal class RefundResultReceiver(
    private val fragment: HomeTicketFragment,
    handler: Handler
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            HomeTicketHistoryActivity.startActivity(
                fragment.activity,
                fragment.contentId,
                fragment.homeWebtoonViewControlListener?.contentTitle ?: ""
            )
        }
    }
}
