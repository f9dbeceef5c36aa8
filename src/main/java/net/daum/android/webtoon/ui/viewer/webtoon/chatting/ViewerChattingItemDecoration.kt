/*
 * Turns a dp height into pixels once and then uses it for both the space left under each row and
 * the band painted into that space.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.chatting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of heightDp under every chat row but the last, filled with color.
 */
internal class ViewerChattingItemDecoration(
        context: Context,
        color: Int,
        heightDp: Float
) : RecyclerView.ItemDecoration() {

    /**
     * Converted once to pixels and truncated: 1.5dp at density 3 gives 4.5, which becomes 4.
     */
    private val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.resources.displayMetrics).toInt()
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Rows that have no adapter position, such as a row being removed, get no gap, and neither
        // does the last row.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = height
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            // Adding translationY keeps the band under a row while that row is animating.
            val top = child.bottom + child.translationY
            // The band spans the parent's padded width.
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
