/*
 * A RecyclerView that passes scroll events on to the adapter, the view holders and the item views,
 * and reports which item rests at the header anchor once scrolling stops. Both overrides throw a
 * RuntimeException unless the layout manager is a LinearLayoutManager. onScrolled runs over the
 * attached children on each scroll step. onScrollStateChanged tells ScrollStateListener holders
 * that scrolling is under way, and on idle chooses holders by layout manager type. The anchor is
 * main_header_height plus extraAnchor, which callers set. listenerPadding is set through two
 * setters and reaches HolderScrollChangePaddingListener holders either at once or on the next
 * scroll step.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import com.obnevik.kakaowebtoon.env.R

open class ScrollHelperRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Pixel offset added to the header height to form the anchor line, 0 until setExtraAnchor is
     * called; it is read on each scroll step and each idle check.
     */
    private var extraAnchor = 0

    fun setExtraAnchor(extraAnchor: Int) {
        this.extraAnchor = extraAnchor
    }

    /**
     * Float anchor used only for the parallax offset; gridTopAnchor below is the same dimension
     * truncated to Int for the idle checks.
     */
    private val topAnchor =
            resources.getDimension(R.dimen.main_header_height)

    private val gridTopAnchor =
            resources.getDimension(R.dimen.main_header_height).toInt()

    /**
     * Padding passed to HolderScrollChangePaddingListener holders on each scroll step and by
     * setHolderPadding.
     */
    private var listenerPadding = 0

    /**
     * Implemented by view holders; onStateScrolled is called while dragging or settling, and
     * onVisibleFirstChildAtStateIdle gets the adapter item plus whether the holder sits at the
     * anchor.
     */
    interface ScrollStateListener {
        fun onStateScrolled()
        fun onVisibleFirstChildAtStateIdle(data: Any, isChildTop: Boolean)
    }

    interface HolderScrollChangePaddingListener {
        fun onPaddingChanged(padding: Int)
    }

    /**
     * Implemented by view holders, which get each scroll step with their item's top, bottom and
     * adapter position.
     */
    interface HolderScrollListener {
        fun onScrolled(dy: Int, top: Int, bottom: Int, position: Int, isScrollUp: Boolean)
    }

    /**
     * Implemented by the adapter; each attached child goes to exactly one of the two methods,
     * chosen by isViewPartiallyVisible.
     */
    interface ScrollHelperListener {
        fun onVisibleScrolled(holder: ViewHolder, position: Int, dx: Int, dy: Int)
        fun onInVisibleScrolled(holder: ViewHolder, position: Int, dx: Int, dy: Int)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        val scrollCallbacks = adapter as? ScrollHelperListener
        val mLayoutManager = layoutManager as? LinearLayoutManager
                ?: throw RuntimeException("ScrollHelperRecyclerView need LinearLayoutManager")
        val childCount = childCount
        // These two positions limit the parallax calls to children the layout manager counts as
        // visible, which leaves out attached children held in the off-screen cache.
        val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()

        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val pos = mLayoutManager.getPosition(view)
            val holder = getChildViewHolder(view)
            val isPartiallyVisible =
                    mLayoutManager.isViewPartiallyVisible(view, true, false) // layout.top이 영역 안인지

            (holder as? HolderScrollListener)?.let {
                // The last argument is true when dy >= 0, so a zero-distance step also counts as
                // scrolling up.
                it.onScrolled(dy, view.top, view.bottom, pos, dy >= 0)
            }

            if (null != scrollCallbacks) {
                if (isPartiallyVisible) scrollCallbacks.onVisibleScrolled(holder, pos, dx, dy)
                else scrollCallbacks.onInVisibleScrolled(holder, pos, dx, dy)
            }

            (holder as? HolderScrollChangePaddingListener)?.onPaddingChanged(listenerPadding)
            (view as? ParallaxScrollListener)?.let {
                // Inclusive range test on adapter positions.
                if (firstVisibleItemPosition <= pos && pos <= lastVisibleItemPosition) {
                    // Offset of the view top below the anchor; with a 150 px header, extraAnchor
                    // 20 and view.top 200, the view gets 200 - 170 = 30.
                    it.onParallaxScrollBy(dy, view.top - (topAnchor + extraAnchor))
                }
            }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        val mLayoutManager = layoutManager as? LinearLayoutManager
                ?: throw RuntimeException("ScrollHelperRecyclerView need LinearLayoutManager")
        when (state) {
            // Each attached holder that implements ScrollStateListener is told that scrolling is
            // in progress.
            SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING -> {
                for (i in 0 until childCount) {
                    val holder = getChildViewHolder(getChildAt(i))
                    (holder as? ScrollStateListener)?.onStateScrolled()
                }
            }

            SCROLL_STATE_IDLE -> {
                // GridLayoutManager is a LinearLayoutManager, so it must be tested before the
                // final LinearLayoutManager branch.
                if (mLayoutManager is GridLayoutManager) {
                    for (i in 0 until childCount) {
                        val view = getChildAt(i)
                        val holder = getChildViewHolder(view)
                        if (holder is ScrollStateListener) {
                            (adapter as? CustomListAdapter<*, *>)?.let {
                                val topAnchor = gridTopAnchor + extraAnchor
                                if (holder.bindingAdapterPosition >= 0) {
                                    // Allows 2 px either way; with an anchor of 170, tops from 168
                                    // to 172 count as at the anchor.
                                    val isChildTop = view.top in topAnchor - 2..topAnchor + 2
                                    holder.onVisibleFirstChildAtStateIdle(
                                        it.getItem(holder.bindingAdapterPosition),
                                        isChildTop
                                    )
                                } else {
                                    // Returns from the whole method, so the remaining children get
                                    // no idle call.
                                    return
                                }
                            } ?: return
                        }
                    }
                } else if (mLayoutManager is ExGridLayoutManager) {
                    (mLayoutManager as ExGridLayoutManager).findHolderImplementScrollStateListener(-1)?.let { holder ->
                        if (holder is ScrollStateListener) {
                            if (holder.bindingAdapterPosition >= 0) {
                                (adapter as? CustomListAdapter<*, *>)?.let {
                                    val topAnchor = gridTopAnchor + extraAnchor
                                    // Loose test for the first listener holder; with an anchor of
                                    // 150, tops from 50 (150 / 3, integer division) to 300 count
                                    // as at the top.
                                    holder.onVisibleFirstChildAtStateIdle(
                                        it.getItem(holder.bindingAdapterPosition),
                                        topAnchor / 3 <= holder.itemView.top && holder.itemView.top <= topAnchor * 2
                                    )
                                } ?: return
                            } else {
                                return
                            }
                        }
                    }
                } else {
                    (mLayoutManager as LinearLayoutManager).findHolderImplementScrollStateListener(-1)
                        ?.let { holder ->
                            if (holder is ScrollStateListener) {
                                if (holder.bindingAdapterPosition >= 0) {
                                    (adapter as? CustomListAdapter<*, *>)?.let {
                                        val topAnchor = gridTopAnchor + extraAnchor
                                        // Exact pixel match; a top one pixel off gives false.
                                        holder.onVisibleFirstChildAtStateIdle(
                                            it.getItem(holder.bindingAdapterPosition),
                                            holder.itemView.top == topAnchor
                                        )
                                    } ?: return
                                } else {
                                    return
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Returns the first holder from idx onward that implements ScrollStateListener. An idx of
     * NO_POSITION starts from a child found with findFirstVisibleChildClosestToStart. When the
     * (true, false) lookup finds nothing, the (false, true) lookup gives a fallback, and the
     * (true, true) lookup is used instead if its top is above topAnchor. If either of those later
     * lookups finds nothing, the method returns null. If no listener is found, it returns the last
     * holder it checked, so callers test the type again.
     */
    private fun LinearLayoutManager.findHolderImplementScrollStateListener(idx: Int): ViewHolder? {
        var index = idx
        var holder: ViewHolder? = null
        while (index <= findLastVisibleItemPosition()) {
            val view = when (index) {
                RecyclerView.NO_POSITION -> {
                    val nonDecorView =
                            findFirstVisibleChildClosestToStart(true, false)
                                    ?: run {
                                        val completelyVisibleView =
                                                findFirstVisibleChildClosestToStart(false, true)
                                                        ?: return@findHolderImplementScrollStateListener null
                                        // make sure we don't have cut ViewHolder
                                        findFirstVisibleChildClosestToStart(true, true)?.let {
                                            if (it.top < topAnchor) it
                                            else completelyVisibleView
                                        } ?: return@findHolderImplementScrollStateListener null
                                    }
                    nonDecorView
                }

                else -> findViewByPosition(index)
            }

            if (view == null) break

            holder = getChildViewHolder(view)
            if (holder is ScrollStateListener) break

            // Moves on by layout position to the next adapter item, which findViewByPosition
            // resolves; the loop ends past the last visible position or when no view is found.
            index = getChildLayoutPosition(view) + 1
        }
        return holder
    }

    /**
     * Grid version: it starts with the (true, false) lookup and falls back to (true, true), then
     * steps by child index through getChildAt and indexOfChild instead of by adapter position.
     */
    private fun ExGridLayoutManager.findHolderImplementScrollStateListener(idx: Int): ViewHolder? {
        var index = idx
        var holder: ViewHolder? = null
        while (index <= findLastVisibleItemPosition()) {
            val view = when (index) {
                RecyclerView.NO_POSITION -> {
                    val nonDecorView =
                            findFirstVisibleChildClosestToStart(true, false)
                                    ?: run {
                                        findFirstVisibleChildClosestToStart(true, true)
                                                ?: return@findHolderImplementScrollStateListener null
                                    }
                    nonDecorView
                }

                else -> getChildAt(index)
            }

            if (view == null) break

            holder = getChildViewHolder(view)
            if (holder is ScrollStateListener) break

            index = indexOfChild(view) + 1
        }
        return holder
    }


    /**
     * Only stores the padding; holders receive it on the next onScrolled.
     */
    fun setHolderListenerPadding(padding: Int) {
        listenerPadding = padding
    }

    /**
     * Stores the padding and pushes it at once to the attached holders that implement
     * HolderScrollChangePaddingListener.
     */
    fun setHolderPadding(padding: Int) {
        listenerPadding = padding
        for (i in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(i))
            (holder as? HolderScrollChangePaddingListener)?.onPaddingChanged(listenerPadding)
        }
    }
}
