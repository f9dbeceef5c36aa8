/*
 * Sets its own height to a width times vRatio plus extraHeight, taking the ratio, extra height,
 * width caps, grid mode and padding from XML attributes. In grid mode inside a RecyclerView, the
 * width is one column's share of the parent, worked out from the layout manager's span count and
 * this item's span size. Outside grid mode, a nonzero ratio uses the parent width or a third of
 * the offered width. Parallax scroll offsets from outside are relayed to child listeners,
 * including pages inside a ViewPager2.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout
import com.obnevik.kakaowebtoon.env.R

class ScrollableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusBarConstraintLayout(context, attrs, defStyleAttr), ParallaxScrollListener {

    private var contentMaxWidthPadding: Int = 0
    private var vRatio: Float = 0.0f
    private var extraHeight: Float = 0.0f
    private var innerMaxWidth: Float = 0.0f
    private val dividerWidth = resources.getDimension(R.dimen.main_list_inner_divider_width)
    private val isGrid: Boolean
    private val containerMaxWidth: Float

    /**
     * containerMaxWidth falls back to the max_width dimension. The padding read here can be
     * replaced during measure by the grid layout manager's value.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout)
        vRatio = typedArray.getFloat(com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout_scl_v_ratio, 0.0f)
        innerMaxWidth = typedArray.getDimension(com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout_scl_inner_max_width, 0.0f)
        extraHeight = typedArray.getDimension(com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout_scl_extra_height, 0.0f)
        isGrid = typedArray.getBoolean(com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout_scl_grid_type, false)
        containerMaxWidth = typedArray.getDimension(com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout_scl_container_max_width, resources.getDimension(R.dimen.max_width))
        contentMaxWidthPadding = typedArray.getDimensionPixelSize(com.obnevik.kakaowebtoon.customview.R.styleable.ScrollableConstraintLayout_scl_content_max_width_padding, 0)
        typedArray.recycle()
    }

    /**
     * Neither setter requests a layout, so new values take effect at the next measure pass.
     */
    fun setVRatio(ratio: Float) {
        this.vRatio = ratio
    }

    fun setExtraHeight(height: Float) {
        this.extraHeight = height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Requires a ViewGroup parent, or this cast throws. The width spec is always passed on
        // unchanged. Only the height spec may become EXACTLY, and when no branch matches, the
        // incoming height spec is kept.
        val parentView = parent as ViewGroup
        val parentWidth = parentView.measuredWidth
        val usableWidth = containerMaxWidth - 0
        var measureHeightSpec = heightMeasureSpec
        when {
            isGrid && parentView is RecyclerView -> {
                // A gone grid item reports zero size and skips the ratio calculation.
                if (visibility == View.GONE) {
                    setMeasuredDimension(0, 0)
                    return
                }

                val spanCount: Int
                val spanSize: Int
                when (val layoutManager: RecyclerView.LayoutManager? = parentView.layoutManager) {
                    is GridLayoutManager -> {
                        spanCount = layoutManager.spanCount
                        spanSize = (layoutParams as GridLayoutManager.LayoutParams).spanSize
                    }

                    is ExGridLayoutManager -> {
                        spanCount = layoutManager.spanCount
                        spanSize = (layoutParams as ExGridLayoutManager.LayoutParams).spanSize
                        // This overwrites the field for all later measures with twice the
                        // manager's padding.
                        contentMaxWidthPadding = layoutManager.contentMaxWidthPadding * 2
                    }

                    else -> {
                        spanCount = 1
                        spanSize = 1
                    }
                }

                // This is integer division, so 6 spans with span size 2 give 3 columns. For
                // example, parent 1080, cap 1200, padding 40 and divider 10 give (1080 - 40 - 20)
                // / 3 = 340; then vRatio 1.5 and extraHeight 60 give a height of 570.
                val column = spanCount / spanSize
                val width = if (usableWidth < parentWidth) {
                    ((usableWidth - contentMaxWidthPadding - (dividerWidth * (column - 1))) / column)
                } else {
                    ((parentWidth - contentMaxWidthPadding - (dividerWidth * (column - 1))) / column)
                }

                val height = (width * vRatio) + extraHeight
                val heightSpec = height.toInt()
                measureHeightSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY)
            }
            vRatio != 0.0f -> {
                if (innerMaxWidth == 0.0f) {
                    // With no inner cap, the width is the smaller of containerMaxWidth and the
                    // parent width.
                    val width = if (usableWidth < parentWidth.toFloat()) usableWidth else parentWidth.toFloat()
                    val height = (width * vRatio) + extraHeight
                    measureHeightSpec = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
                } else {
                    // With an inner cap, the width is a third of the offered width, capped. For
                    // example, 900 offered gives 300, which an innerMaxWidth of 250 cuts to 250.
                    val width = (MeasureSpec.getSize(widthMeasureSpec) / 3.0f)
                    val finalWidth = if (width > innerMaxWidth) innerMaxWidth else width
                    val height = (finalWidth * vRatio) + extraHeight
                    measureHeightSpec = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, measureHeightSpec)
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // A child that listens gets the call directly and is not searched further. A
            // ViewPager2 child is searched, because its pages sit inside its internal
            // RecyclerView.
            if (child is ParallaxScrollListener) {
                child.onParallaxScrollBy(dy, distance)
                continue
            }

            if (child is ViewPager2) {
                relayViewPager2(child, dy, distance)
            }
        }
    }

    /**
     * Recurses only into RecyclerView children, so the search reaches pages held by the
     * ViewPager2's RecyclerView but not plain nested ViewGroups.
     */
    private fun relayViewPager2(vp: ViewGroup, dy: Int, distance: Float) {
        val vg = vp
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (child is ParallaxScrollListener) {
                child.onParallaxScrollBy(dy, distance)
                continue
            }

            if (child is RecyclerView) {
                relayViewPager2(child, dy, distance)
            }
        }
    }

    companion object {
        const val DEBUG = false
    }
}
