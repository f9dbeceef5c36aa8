/*
 * Turns RecyclerView scroll events into per-item callbacks. On every scroll, and after every
 * layout through the companion grid layout manager, it walks the visible children in order and
 * tracks the bottom edge of the latest anchor-marked holder. It reports to listening holders how
 * far that anchor sits from a fixed 136dp top line. Parallax child views get their own top
 * relative to that line, and the DRAGGING state is forwarded to holders that want it.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import java.lang.ref.WeakReference

class MyPageGridLayoutRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface HolderScrollListener {
        fun onScrolled(position: Int, dy: Int, distance: Float)
    }

    interface AnchorViewIndicator

    class MyPageGridLayoutManager constructor(context: Context, spanCount: Int): GridLayoutManager(context, spanCount) {
        private var recyclerView: WeakReference<RecyclerView>? = null

        /**
         * This must be called for onLayoutCompleted to reach the list. The weak reference keeps
         * the manager from holding the view alive.
         */
        fun setRecyclerViewRef(recyclerView: RecyclerView) {
            this.recyclerView = WeakReference<RecyclerView>(recyclerView)
        }

        override fun onLayoutCompleted(state: State?) {
            super.onLayoutCompleted(state)
            // Calling onScrolled(0, 0) after each layout delivers offsets to holders even when the
            // user has not scrolled, for example on first display or after a data change.
            recyclerView?.get()?.onScrolled(0, 0)
        }
    }

    /**
     * 48 + 48 + 40 = 136dp, converted to pixels. At density 2.0 this is 272px.
     */
    private val topAnchor = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 48f + 48f + 40f, resources.displayMetrics)

    override fun onScrolled(dx: Int, dy: Int) {
        // The listener logic assumes a GridLayoutManager, so any other layout manager throws on
        // the first scroll callback.
        if (layoutManager is GridLayoutManager == false) {
            throw RuntimeException("MyPageGridLayoutRecyclerView need GridLayoutManager")
        }
        // The value starts at 0 for each pass, so holders seen before any anchor get 0 -
        // topAnchor, for example -272px at density 2.0.
        var dyAnchor = 0f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.let {
                val position = (layoutManager as GridLayoutManager).getPosition(it)
                val holder = getChildViewHolder(it)

                if (holder is AnchorViewIndicator) {
                    // A later anchor overwrites this value, so each holder measures from the
                    // nearest anchor above it in child order. For example, an anchor bottom at
                    // 500px gives 500 - 272 = 228.
                    dyAnchor = it.bottom.toFloat()
                }

                if (holder is HolderScrollListener) {
                    holder.onScrolled(position, dy, dyAnchor - topAnchor)
                }

                // The check is on the child view, not its holder. getPosition returns -1 for views
                // without a valid adapter position, and those are skipped.
                if(position >= 0 && it is ParallaxScrollListener) {
                    val top = child.top.toFloat()
                    it.onParallaxScrollBy(dy, top - topAnchor)
                }
            }
        }
        // Stopping the non-touch nested scroll at either end keeps fling momentum from carrying on
        // once the list cannot move further.
        if (!canScrollVertically(1) || !canScrollVertically(-1)) {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            /**
            ------------------------
            ScrollState
            ------------------------
            SCROLL_STATE_IDLE: 터치의 끝
            SCROLL_STATE_DRAGGING: 터치 중 드래그 상태
            SCROLL_STATE_SETTLING: 손가락으로 한번 밀고 손을 땐 상태의 스크롤
             */
            SCROLL_STATE_DRAGGING -> {
                for (i in 0 until childCount) {
                    getChildAt(i).run {
                        val holder = getChildViewHolder(this)
                        if (holder is ScrollHelperRecyclerView.ScrollStateListener)
                            holder.onStateScrolled()
                    }
                }
            }
        }
    }
}
