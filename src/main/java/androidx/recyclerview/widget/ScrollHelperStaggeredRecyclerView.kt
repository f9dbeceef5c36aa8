/*
 * A RecyclerView for a StaticStaggeredGridLayoutManager that passes each scroll step on to the
 * adapter, the view holders and the item views, and sends idle and scrolling state to holders.
 * onScrolled throws a RuntimeException for any other layout manager type, and skips all per-child
 * work when useScrollListener is false. Parallax uses a fixed 120 dp anchor rather than a header
 * dimension. Each scroll step also ends non-touch nested scrolling once the list cannot scroll
 * further up or down.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.view.ViewCompat

class ScrollHelperStaggeredRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var spanCount = 3
    /**
     * When false, onScrolled skips all per-child dispatch but still runs the nested-scroll edge
     * check at the end.
     */
    var useScrollListener = true

    /**
     * 120 dp converted to pixels for the current display density.
     */
    private val topAnchor =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120f, resources.displayMetrics
        )

    /**
     * Implemented by view holders; onStateIdle gets the holder's adapter item with no anchor test.
     */
    interface ScrollStateListener {
        fun onStateScrolled()
        fun onStateIdle(data: Any)
    }

    interface ScrollHelperListener {
        fun onVisibleScrolled(holder: ViewHolder, position: Int, dx: Int, dy: Int)
        fun onInVisibleScrolled(holder: ViewHolder, position: Int, dx: Int, dy: Int)
    }

    /**
     * Implemented by item views rather than holders; unlike HolderScrollListener, it gets no
     * position.
     */
    interface ScrollListener {
        fun onScrolled(dy: Int, top: Int, bottom: Int, isScrollUp: Boolean)
    }
    interface HolderScrollListener {
        fun onScrolled(dy: Int, top: Int, bottom: Int, position: Int, isScrollUp: Boolean)
    }
    override fun onScrolled(dx: Int, dy: Int) {
        if (useScrollListener) {
            val scrollCallbacks = adapter as? ScrollHelperListener
            val mLayoutManager = layoutManager as? StaticStaggeredGridLayoutManager
                    ?: throw RuntimeException("ScrollHelperStaggeredRecyclerView need StaticStaggeredGridLayoutManager")
            val childCount = childCount
            // Each call fills and returns one entry per span.
            val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPositions(IntArray(mLayoutManager.spanCount))
            val lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPositions(IntArray(mLayoutManager.spanCount))
            val firstVisibleInAnySpan = firstVisibleItemPosition.minOrNull() ?: NO_POSITION
            val lastVisibleInAnySpan = lastVisibleItemPosition.maxOrNull() ?: NO_POSITION

            for (i in 0 until childCount) {
                val view = getChildAt(i)
                val pos = mLayoutManager.getPosition(view)
                val holder = getChildViewHolder(view)
                val isPartiallyVisible = mLayoutManager.isViewPartiallyVisible(view, true, false) // layout.top이 영역 안인지
                if (isPartiallyVisible) {
                    if (null != scrollCallbacks) {
                        scrollCallbacks.onVisibleScrolled(holder, pos, dx, dy)
                    }
                } else {
                    if (null != scrollCallbacks) {
                        scrollCallbacks.onInVisibleScrolled(holder, pos, dx, dy)
                    }
                }

                if (holder is HolderScrollListener) {
                    // The last argument is true for dy >= 0, zero included.
                    holder.onScrolled(dy, view.top, view.bottom, pos, dy >= 0)
                }

                if (view is ScrollListener) {
                    view.onScrolled(dy, view.top, view.bottom, dy >= 0)
                }
                // The window is bounded by the smallest first visible position and the largest
                // last visible position across all spans. Both arrays have one entry per span of
                // the layout manager.
                if (pos <= lastVisibleInAnySpan &&
                    firstVisibleInAnySpan <= pos) {
                    (view as? ParallaxScrollListener)?.let {
                        // Float offset of the view top below the 120 dp anchor.
                        it.onParallaxScrollBy(dy, view.top - topAnchor)
                    }
                }
            }
        }
        // Runs on each scroll step even when useScrollListener is false, and ends the non-touch
        // nested scroll once the list is at its top or bottom edge.
        if (!canScrollVertically(1) || !canScrollVertically(-1)) stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING -> {
                for (i in 0 until childCount) {
                    val holder = getChildViewHolder(getChildAt(i))
                    (holder as? ScrollStateListener)?.onStateScrolled()
                }
            }
            // Each attached ScrollStateListener holder gets its item; if the adapter is not a
            // CustomListAdapter, the method returns before any holder is called.
            SCROLL_STATE_IDLE -> {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    val holder = getChildViewHolder(view)
                    if (holder is ScrollStateListener) {
                        (adapter as? CustomListAdapter<*, *>)?.let {
                            holder.onStateIdle(it.getItem(holder.bindingAdapterPosition))
                        } ?: return
                    }
                }
            }
        }
    }
}
