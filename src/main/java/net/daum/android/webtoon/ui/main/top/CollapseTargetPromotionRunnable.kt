/*
 * Runnable that casts its holder to TopTargetPromotionViewHolder and collapses the width of
 * rankTextView.
 */
package net.daum.android.webtoon.ui.main.top

import androidx.recyclerview.widget.RecyclerView

internal class CollapseTargetPromotionRunnable(private val holder: RecyclerView.ViewHolder) : Runnable {

    override fun run() {
        (holder as MainTopAdapter.TopTargetPromotionViewHolder).rankTextView.collapseWidth()
    }
}
