/*
 * Shows a centered toast with the holder's title followed by " TrackView Send", posted after an
 * impression is emitted in debug mode.
 */
package net.daum.android.webtoon.ui.cash.trevi.list.adapter

import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

internal class TrackViewToastRunnable(

    private val holder: CashTreviAdapter.CashTreviItemHolder

) : Runnable {

    override fun run() {

        val message = holder.itemView.run { "${holder.textTitle.text} TrackView Send" }

        CustomToastView.showAtMiddle(holder.itemView.context, message)
    }
}
