/*
 * Tests the grid layout manager in two ways: the span index a span size lookup gives each
 * position, and where cells land after a real RecyclerView is measured and laid out under
 * Robolectric. The first test calls the lookup directly, then again after its cache is dropped.
 * The second builds a three-column grid with a full-width header, a maximum content width and an
 * item decoration. It then reads each child's bounds after one measure and layout pass.
 */
package androidx.recyclerview.widget

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExGridLayoutManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun spanIndexesFillRowsAndWrapItemsThatDoNotFit() {
        // A full-width header, then cells of 1, then a 2-span cell that no longer fits its row.
        val sizes = intArrayOf(3, 1, 1, 1, 1, 1, 2, 1)
        val lookup = object : ExGridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = sizes[position]
        }
        val indexes = sizes.indices.map { lookup.getSpanIndex(it, 3) }
        // Traced: position 0 fills all three spans, so position 1 starts again at 0. Positions 1
        // to 5 take 0, 1, 2, 0, 1. Position 6 needs 2 spans but only span 2 is left, so it wraps
        // to index 0 of a new row, and position 7 follows at 2.
        assertEquals(listOf(0, 0, 1, 2, 0, 1, 0, 2), indexes)
        // Cached answers and fresh ones agree.
        lookup.invalidateSpanIndexCache()
        assertEquals(0, lookup.getSpanIndex(6, 3))
        assertEquals(2, lookup.getSpanIndex(7, 3))
    }

    @Test
    fun cellsAreEquallyWideAndCentredWithinTheMaximumWidth() {
        val width = 1200
        val maxWidth = 800
        val padding = 16
        val half = 6
        // The side space is the padding plus half the width the maximum leaves unused: 16 + (1200
        // - 800) / 2 = 216.
        val side = padding + (width - maxWidth) / 2 // 216
        val manager = ExGridLayoutManager(context, 3).apply {
            this.maxWidth = maxWidth
            contentMaxWidthPadding = padding
            spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                // Position 0 spans the whole row and the rest take one column each, so positions 1
                // to 6 fill two rows of three.
                override fun getSpanSize(position: Int) = if (position == 0) spanCount else 1
            }
        }
        val recyclerView = RecyclerView(context).apply {
            layoutManager = manager
            itemAnimator = null
            adapter = CellAdapter(7)
            // The decoration of the grid lists: outer edges get the side space, inner edges half a
            // divider; the full-width header gets none.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // The adapter hands out plain ViewGroup params, so this cast relies on
                    // RecyclerView swapping them for the layout manager's own params when it binds
                    // the view.
                    val lp = view.layoutParams as ExGridLayoutManager.LayoutParams
                    if (parent.getChildAdapterPosition(view) == 0) return
                    outRect.left = if (lp.spanIndex != 0) half else side
                    outRect.right = if (lp.spanIndex + lp.spanSize != 3) half else side
                }
            })
        }
        // Exact measure specs followed by layout run a full layout pass, so the children exist
        // with bounds without the view being attached to a window.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, width, 2000)

        val header = recyclerView.getChildAt(0)
        assertEquals(0, header.left)
        assertEquals(width, header.width)
        // (800 - 2 * 16 - 2 * 12) / 3 = 248 for each cell, 12 apart, starting at the side space.
        val cells = (1..6).map { recyclerView.getChildAt(it) }
        assertEquals(listOf(248, 248, 248, 248, 248, 248), cells.map { it.width })
        assertEquals(listOf(216, 476, 736, 216, 476, 736), cells.map { it.left })
        // Rows stack under the header: row tops follow the item height.
        assertEquals(listOf(100, 100, 100, 200, 200, 200), cells.map { it.top })
        // The third cell of the first row sits in the last column, index 2.
        assertEquals(2, (cells[2].layoutParams as ExGridLayoutManager.LayoutParams).spanIndex)
    }

    /**
     * Each item is a bare view 100 pixels tall, which sets the row tops checked above.
     */
    private class CellAdapter(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount() = count
    }
}
