package net.daum.android.webtoon.ui.viewer.webtoon.chatting

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.ui.viewer.webtoon.chatting.adapter.ViewerChattingAdapter

/**
 * Moves the chat list to where the scroll bar was dragged: relativeY runs from 0 (first row) to 1
 * (last row), and that row is put at the top of the list.
 */
internal class ScrollByScrollBarTask(
        private val recyclerView: RecyclerView,
        private val adapter: ViewerChattingAdapter,
        private val relativeY: Float
) : Runnable {

    override fun run() {
        val count = adapter.itemCount
        if (count <= 0) return
        val position = (relativeY.coerceIn(0f, 1f) * (count - 1)).toInt()
        val lm = recyclerView.layoutManager as? LinearLayoutManager
        if (lm != null) {
            lm.scrollToPositionWithOffset(position, 0)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }
}
