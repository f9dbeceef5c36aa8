/*
 * Draws a grey loading skeleton of rounded rectangles: one wide block below a header gap, then
 * rows of equal cells down to the view's height. onMeasure derives the content width, margins and
 * cell size from the parent width and resources, then calculateRect rebuilds the list that onDraw
 * paints. The setters only store values, so they take effect at the next measure pass.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.dpToPx
import com.obnevik.kakaowebtoon.util.dpToPxFloat
import com.obnevik.kakaowebtoon.util.getColorFromId

import kotlin.math.ceil

class TopPlaceHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dividerWidth = resources.getDimension(R.dimen.main_list_inner_divider_width)
    private val spanCount = resources.getInteger(R.integer.main_grid_list_column_count)
    private val viewRatio = 2f

    private var headerCount = 1
    private var columCount = spanCount - 1
    private var rowCount = 0
    private var headerHeight = 0f
    private var useWide = false
    private var wideItemHeight = 0f
    private var wideItemCount = 1
    private var sideMargin = 0f
    private var contentWidth = 0f
    private var itemHeight: Float = 0f
    private var itemWidth: Float = 0f

    private val rectList = arrayListOf<RectF>()
    private val rectPaint: Paint = Paint()

    init {
        resources.apply {
            rectPaint.color = getColorFromId(R.color.grey01)
            rectPaint.style = Paint.Style.FILL
        }
        // useWide is still false when this runs, so wideItemCount becomes 0, and useWideItem does
        // not change it later.
        if (!useWide) {
            wideItemCount = 0
        }
    }

    private fun calculateRect() {
        // Counts the cell rows needed to cover the height left below the header and the wide
        // block, rounded up. Row 1 of the loop is the wide block.
        val count = ceil((measuredHeight - headerHeight - wideItemHeight) / itemHeight)
        rowCount = count.toInt() + headerCount + wideItemCount
        rectList.clear()
        for (i in 1..rowCount) {
            if (i == 1) {
                rectList.add(
                    RectF(
                        sideMargin,
                        headerHeight,
                        sideMargin + contentWidth,
                        headerHeight + wideItemHeight
                    )
                )
                continue
            }
            if (columCount < 0) {
                continue
            }
            for (colum in 0..columCount) {
                // Every cell in a row reads the last rectangle of the previous row. Each add
                // raises the list size by one while colum also rises by one, so size - 1 - colum
                // stays fixed. With [W] both cells read W; with [W, A, B] both read B.
                val positionY = rectList[rectList.size - 1 - colum].bottom + dividerWidth

                val positionX = sideMargin + itemWidth * colum + dividerWidth * colum

                rectList.add(
                    RectF(
                        positionX,
                        positionY,
                        positionX + itemWidth,
                        positionY + itemHeight
                    )
                )
            }
        }
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rowCount == 0) return
        rectList.forEachIndexed { index, rect ->
            // 첫 번째 사각형만 더 큰 라운드 적용
            val radius = dpToPxFloat(if (index == 0) 16 else 8)
            canvas.drawRoundRect(rect, radius, radius, rectPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent is cast to View and its measured width is used. A 1200 px parent with an 800
        // px maximum gives 800 px of content, with a 200 px plus 11 dp margin on each side.
        val parentWidth = (parent as View).measuredWidth
        val maxWidth = resources.getDimension(R.dimen.max_width)
        if (maxWidth < parentWidth) {
            contentWidth = maxWidth
            sideMargin = (parentWidth - maxWidth) / 2 + dpToPx(11)
        } else {
            contentWidth = parentWidth.toFloat() - dpToPx(11) * 2
            sideMargin = dpToPxFloat(11)
        }
        // Each row draws columCount + 1 cells. With 300 px of content, one 10 px divider and two
        // spans, each cell is 145 px wide and 290 px tall.
        itemWidth = (contentWidth - (dividerWidth * columCount)) / spanCount
        itemHeight = itemWidth * viewRatio

        if (useWide) {
            val ratio = ResourcesCompat.getFloat(
                resources,
                R.dimen.long_wide_bg_height_ratio
            )
            wideItemHeight = contentWidth * ratio
        }
        calculateRect()
    }

    fun setColumCount(count: Int) {
        this.columCount = count
    }

    fun setHeaderHeightPx(height: Float) {
        this.headerHeight = height
    }

    fun useWideItem(use: Boolean) {
        this.useWide = use
    }

}
