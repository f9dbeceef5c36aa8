/*
 * Sizes a ConstraintLayout tile for a staggered grid and relays scroll events to its children.
 * When the direct parent is a ScrollHelperStaggeredRecyclerView, onMeasure ignores the incoming
 * height and sets an exact height from the grid's column width. The ssc_is_long attribute, read
 * once in the constructor, doubles that height. The two scroll callbacks pass their arguments
 * unchanged to each direct child that implements the matching listener interface.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.recyclerview.widget.ScrollHelperStaggeredRecyclerView
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R

class StaggeredScrollableConstraintLayout : ConstraintLayout, ParallaxScrollListener,
    ScrollHelperStaggeredRecyclerView.ScrollListener {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        val ar = context.obtainStyledAttributes(
            attrs, R.styleable.StaggeredScrollableConstraintLayout
        )
        val isLong = ar.getBoolean(
            R.styleable.StaggeredScrollableConstraintLayout_ssc_is_long,
            false
        )
        ar.recycle()

        // The gap between columns is twice 2.dpToPx; it is fixed at construction.
        dividerWidth = 2.dpToPx * 2f
        // A long tile uses ratio 2, so it covers the height of two normal tiles.
        heightRatio = if (isLong) {
            2f
        } else {
            1f
        }
    }

    private val viewRatio = 2f
    private var dividerWidth = 0f
    private val heightRatio: Float

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parent = this.parent
        // Only a direct parent of this type triggers the custom height; any other parent gets
        // normal measuring.
        if (parent is ScrollHelperStaggeredRecyclerView) {
            // Height follows the column width of the parent grid, capped by the max content width
            val recyclerView = parent
            val width = recyclerView.measuredWidth
            val maxWidth = resources.getDimension(com.obnevik.kakaowebtoon.env.R.dimen.max_width)
            // The grid width is capped at max_width, then the gaps between columns are removed and
            // the rest is split evenly. For example, width 1080, spanCount 2 and divider 10 give
            // (1080 - 10) / 2 = 535.
            val availableWidth: Float = if (maxWidth < width) {
                (maxWidth - (recyclerView.spanCount - 1) * dividerWidth) / recyclerView.spanCount
            } else {
                (width - (recyclerView.spanCount - 1) * dividerWidth) / recyclerView.spanCount
            }
            // Continuing the example, a normal tile is 535 * 2 = 1070 plus paddingTop. A long tile
            // is 535 * 4 + 10 = 2150 plus paddingTop, which is two normal tiles plus the gap
            // between them.
            val height =
                (availableWidth * viewRatio * heightRatio + dividerWidth * (heightRatio - 1) + paddingTop).toInt()

            // The width spec passes through unchanged; only the height is forced to EXACTLY.
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Only direct children are reached; deeper descendants and children without the interface
     * receive nothing.
     */
    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        val count = childCount
        for (i in 0 until count) {
            val parallaxScrollListener = getChildAt(i)
            if (parallaxScrollListener is ParallaxScrollListener) {
                parallaxScrollListener.onParallaxScrollBy(dy, distance)
            }
        }
    }

    /**
     * Children that do not implement ScrollListener are skipped.
     */
    override fun onScrolled(dy: Int, top: Int, bottom: Int, isScrollUp: Boolean) {
        val count = childCount
        for (i in 0 until count) {
            val scrollListener = getChildAt(i)
            if (scrollListener is ScrollHelperStaggeredRecyclerView.ScrollListener) {
                scrollListener.onScrolled(dy, top, bottom, isScrollUp)
            }
        }
    }
}
