/*
 * Draws a grey skeleton of a ranking screen while content loads: one full-width banner, two
 * half-width tiles side by side, then rows of spanCount tiles until the view's measured height is
 * covered. calculateRect derives every size from the parent's measured width on the first measure
 * pass where that width is nonzero, and it caches the rectangles in rectList. onDraw only paints
 * that list. The list is never cleared, so init must run before that first layout, and later
 * changes to spanCount or headerHeight do not move the rectangles.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.env.R
import kotlin.math.ceil

class RankingPlaceHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Upper bound for the content width; on a wider parent the leftover space becomes extra side
     * margin.
     */
    private val maxContentWidth: Float = resources.getDimension(R.dimen.max_width)
    private val dividerWidth: Float =
        resources.getDimensionPixelOffset(R.dimen.main_list_inner_divider_width).toFloat()
    private val horizontalMargin: Float =
        resources.getDimension(R.dimen.main_horizontal_margin)

    private var contentWidth: Float = 0f
    private var headerHeight: Float = 0f

    private var itemWidth: Float = 0f
    private val itemRatio: Float = 2f
    private var itemHeight: Float = 0f
    private val wideItemRatio: Float =
        ResourcesCompat.getFloat(resources, R.dimen.content_long_wide_item_h_ratio)
    private var wideItemHeight: Float = 0f
    private val bigItemRatio: Float =
        ResourcesCompat.getFloat(resources, R.dimen.main_schedule_big_item_h_ratio)
    private var bigItemWidth: Float = 0f
    private var bigItemHeight: Float = 0f

    private var contentMargin: Float = 0f
    private var spanCount = 3

    private val wideRectRadius = 14f.dpToPx
    private val itemRectRadius = 8f.dpToPx
    /**
     * Filled once by calculateRect in drawing order; index 0 is the banner, which onDraw rounds
     * with the larger radius.
     */
    private val rectList = mutableListOf<RectF>()
    private val rectPaint = Paint().apply {
        color = resources.colorFromId(R.color.grey01)
        style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateRect()
    }

    private fun calculateRect() {
        // A filled list means layout is already done, so repeated measure passes return at once.
        if (rectList.isNotEmpty()) return
        // Sizes come from the parent's width, not this view's; a zero width means the parent is
        // not measured yet, so a later pass tries again.
        val contentWidth = (this.parent as View).measuredWidth
        if (contentWidth == 0) return

        // Example: parent 1200px, max 800px and margin 40px give contentWidth 800 and
        // contentMargin 40 + 200 = 240, which centres the content.
        if (maxContentWidth < contentWidth) {
            this.contentWidth = maxContentWidth
            contentMargin = horizontalMargin + (contentWidth - maxContentWidth) / 2f
        } else {
            this.contentWidth = contentWidth - horizontalMargin * 2
            contentMargin = horizontalMargin
        }

        // With contentWidth 800, divider 10 and 3 columns, each tile is (800 - 20) / 3 = 260 wide
        // and 520 tall.
        itemWidth = (this.contentWidth - (dividerWidth * (spanCount - 1))) / spanCount
        itemHeight = itemWidth * itemRatio
        wideItemHeight = this.contentWidth * wideItemRatio
        bigItemWidth = (this.contentWidth - dividerWidth).div(2)
        bigItemHeight = bigItemWidth * bigItemRatio

        rectList.add(
            RectF(
                contentMargin, headerHeight,
                contentMargin + this.contentWidth,
                headerHeight + wideItemHeight
            )
        )
        var nextBounds = rectList.last().bottom
        for (i in 0 until 2) {
            val top = nextBounds + dividerWidth
            val left = contentMargin + (bigItemWidth * i) + dividerWidth * i
            rectList.add(
                RectF(
                    left, top,
                    left + bigItemWidth,
                    top + bigItemHeight
                )
            )
        }
        nextBounds = rectList.last().bottom
        // Rows are rounded up, so the last row may run past the view's bottom edge; dividers are
        // left out of this estimate.
        val rowMax =
            ceil((measuredHeight.toFloat() - headerHeight - wideItemHeight - bigItemHeight) / itemHeight).toInt()
        (0 until rowMax).forEach { _ ->
            (0 until spanCount).forEach { column ->
                val top = nextBounds + dividerWidth
                val left = contentMargin + (itemWidth * column) + dividerWidth * column
                rectList.add(
                    RectF(
                        left, top,
                        left + itemWidth,
                        top + itemHeight
                    )
                )
            }
            nextBounds = rectList.last().bottom
        }
        // A redraw is scheduled because the rectangles only exist once measuring has happened.
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rectList.forEachIndexed { index, rect ->
            if (index == 0) {
                canvas.drawRoundRect(rect, wideRectRadius, wideRectRadius, rectPaint)
            } else {
                canvas.drawRoundRect(rect, itemRectRadius, itemRectRadius, rectPaint)
            }
        }
    }

    /**
     * Sets the column count and banner top offset that calculateRect reads, so it must be called
     * before the first measure.
     */
    fun init(spanCount: Int, headerHeight: Float) {
        this.spanCount = spanCount
        this.headerHeight = headerHeight
    }
}
