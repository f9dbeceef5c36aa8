package net.daum.android.webtoon.ui.my.cabinet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.framework.util.getDipToPx

/**
 * Leaves a gap under the last row, so it is not hidden behind the delete button that slides in at
 * the bottom in edit mode.
 */
internal class CabinetItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position != RecyclerView.NO_POSITION && position == count - 1) {
            outRect.bottom = view.resources.getDipToPx(BOTTOM_GAP_DP).toInt()
        }
    }

    companion object {
        private const val BOTTOM_GAP_DP = 60f
    }
}
