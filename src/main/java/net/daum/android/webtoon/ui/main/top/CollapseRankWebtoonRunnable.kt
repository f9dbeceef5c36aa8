/*
 * Runnable that casts its holder to TopRankWebtoonHolder and collapses the width of rankText.
 */
package net.daum.android.webtoon.ui.main.top

import androidx.recyclerview.widget.RecyclerView

internal class CollapseRankWebtoonRunnable(private val holder: RecyclerView.ViewHolder) : Runnable {

    override fun run() {
        (holder as MainTopAdapter.TopRankWebtoonHolder).rankText.collapseWidth()
    }
}
