/*
 * Runnable that casts its holder to TopRankLeaguetoonHolder and collapses the width of rankText.
 */
package net.daum.android.webtoon.ui.main.top

import androidx.recyclerview.widget.RecyclerView

internal class CollapseRankLeaguetoonRunnable(private val holder: RecyclerView.ViewHolder) : Runnable {

    override fun run() {
        (holder as MainTopAdapter.TopRankLeaguetoonHolder).rankText.collapseWidth()
    }
}
