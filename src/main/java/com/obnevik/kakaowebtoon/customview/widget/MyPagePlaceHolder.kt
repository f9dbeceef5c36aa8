/*
 * Draws a grid of rounded grey rectangles below a header so that they fill the view's height, as a
 * placeholder layout. init sets the column count and header height, onMeasure triggers
 * calculateRect, which builds the rectangle list once from the parent's width, and onDraw paints
 * the list. Because the list is built only once, init must be called before the first measure in
 * which the parent has a width.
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

/**
 * Description
 * 마이 페이지 placeholder
 * - 둥근 사각형을 그리드 형태로 view 높이만큼 표시
 * */

class MyPagePlaceHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val maxContentWidth = resources.getDimension(R.dimen.max_width)
    private val dividerWidth = resources.getDimensionPixelOffset(R.dimen.main_list_inner_divider_width).toFloat()
    private val horizontalMargin = resources.getDimension(R.dimen.main_horizontal_margin)
    private val itemRectRadius = 8f.dpToPx
    private val itemRatio = 2f
    private val bigItemRatio = ResourcesCompat.getFloat(resources, R.dimen.main_schedule_big_item_h_ratio)
    private var headerHeight = 0f
    private var itemHeight = 0f
    private var itemWidth = 0f
    private var spanCount = 3
    private var contentWidth = 0f
    private var contentMargin = 0f
    /**
     * Filled once by calculateRect and never cleared, so later size or init changes do not rebuild
     * it.
     */
    private val rectList: MutableList<RectF> = mutableListOf()
    private val rectPaint = Paint().apply {
        color = resources.colorFromId(R.color.grey01)
        style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateRect()
    }

    /**
     * 원하는 높이,너비를 기준으로 렉트를 그리는데, view의 높이를 꽉 채우도록 그린다.
     * */
    private fun calculateRect() {
        if (rectList.isNotEmpty()) return

        // The parent must be a View; a zero width means layout has not happened yet, so this
        // returns and retries on the next measure.
        val parentWidth = (parent as View).measuredWidth
        if (parentWidth == 0) return

        // Example: a parent of 1000 with max 800 and margin 20 gives a content width of 800 and a
        // left margin of 120; narrower parents keep the margin on both sides.
        if (maxContentWidth < parentWidth) {
            contentWidth = maxContentWidth
            contentMargin = horizontalMargin + (parentWidth - maxContentWidth) / 2f
        } else {
            contentWidth = (parentWidth - (horizontalMargin * 2))
            contentMargin = horizontalMargin
        }

        // With content 800, divider 10 and three columns, each item is 260 wide and 520 tall at
        // ratio 2; two columns use the resource ratio instead.
        itemWidth = (contentWidth - dividerWidth * (spanCount - 1)) / spanCount
        itemHeight = itemWidth * if (spanCount == 2) bigItemRatio else itemRatio

        var preBottom = headerHeight
        // The row count rounds up and ignores dividers, so the last row can run past the bottom; a
        // height of 1200 with header 100 and item 520 gives 3 rows.
        val rowCount = ceil((measuredHeight - headerHeight) / itemHeight).toInt()

        for (row in 0 until rowCount) {
            for (col in 0 until spanCount) {
                val top = preBottom + dividerWidth
                val left = contentMargin + itemWidth * col + dividerWidth * col
                val right = left + itemWidth
                val bottom = top + itemHeight

                rectList.add(RectF(left, top, right, bottom))
            }
            // The next row starts one divider below this row's bottom.
            preBottom = rectList.last().bottom
        }
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for(rect in rectList) {
            canvas.drawRoundRect(rect, itemRectRadius, itemRectRadius, rectPaint)
        }
    }

    /**
     * 열 개수와 헤더 높이를 설정한다.
     * */
    fun init(spanCount: Int, headerHeight: Float) {
        this.spanCount = spanCount
        this.headerHeight = headerHeight
    }

    /** The top offset (header height) set by init. */
    val offset: Float
        get() = headerHeight
}
