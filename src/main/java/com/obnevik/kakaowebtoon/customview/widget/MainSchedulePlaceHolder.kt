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
 * custom view 를 이용하여 placeholder 표시
 */
class MainSchedulePlaceHolder @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val maxContentWidth = resources.getDimension(R.dimen.max_width)//layout max width
    private var contentWidth: Float = 0f//Real content width
    private val dividerWidth = resources.getDimensionPixelOffset(R.dimen.main_list_inner_divider_width).toFloat()//column spacing
    private val horizontalMargin = resources.getDimension(R.dimen.main_horizontal_margin)//left and right padding
    private val wideRectRadius = 14f.dpToPx//radius corners of placeHolder wide
    private val itemRectRadius = 8f.dpToPx//radius corners of placeHolder item
    private val itemRatio = 2f//original item width and height ratio
    private val wideItemRatio = ResourcesCompat.getFloat(resources, R.dimen.content_long_wide_item_h_ratio)
    private val bigItemRatio = ResourcesCompat.getFloat(resources, R.dimen.main_schedule_big_item_h_ratio)
    private var contentMargin = 0f//Left offset of the content
    private var itemWidth = 0f//Real item width
    private var itemHeight = 0f//Real item height
    private var wideItemHeight = 0f//Real wide item height
    private var headerHeight = 0f//init() 으로 설정되는 헤더 높이
    private var spanCount = 3//Number of columns
    private var subMenuHeight = 84f.dpToPx//placeHolder 간격

    private val rectList: MutableList<RectF> = mutableListOf()//Rects to draw
    private val rectPaint = Paint().apply {
        color = resources.colorFromId(R.color.grey01)
        style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateRect()
    }

    private fun calculateRect() {//Create rect for measure value
        // Rects are built only once, so later size changes or init calls don't rebuild them. A
        // parent width of 0 defers building to a later measure.
        if (rectList.isNotEmpty()) {
            return
        } else if ((parent as View).measuredWidth == 0) {
            return
        }
        val totalContentWidth = (parent as View).measuredWidth.toFloat()
        // Wider than the max: center the content. For example, parent 1000, max 600 and margin 20
        // give contentMargin 200 + 20 = 220.
        if (maxContentWidth < totalContentWidth) {
            contentWidth = maxContentWidth
            contentMargin = (totalContentWidth - contentWidth) / 2 + horizontalMargin//레이아웃 중앙 정렬시키기위해 잔여 width 값도 고려해야함.
        } else {
            contentWidth = totalContentWidth - horizontalMargin * 2
            contentMargin = horizontalMargin
        }
        // For example, contentWidth 330, divider 15 and 3 columns give (330 - 30) / 3 = 100;
        // itemRatio 2 then gives itemHeight 200.
        itemWidth = (contentWidth - dividerWidth * (spanCount - 1)) / spanCount
        // Two columns use the big-item ratio; any other count uses the fixed 2:1 ratio.
        itemHeight = itemWidth * if (spanCount == 2) bigItemRatio else itemRatio
        wideItemHeight = contentWidth * wideItemRatio

        rectList.add(
            RectF(
                contentMargin,
                headerHeight,
                contentWidth + contentMargin,
                headerHeight + wideItemHeight
            )// First item of main schedule = wide rect
        )
        var top: Float = rectList.last().bottom + subMenuHeight//wide item 아래에 서브메뉴 높이만큼 더해준다.
        // Enough rows to cover the remaining height, rounded up, so the last row may be cut off.
        // For example, 450 px left with itemHeight 200 gives 3 rows. A negative remainder gives no
        // rows.
        val rowCount = ceil((measuredHeight - headerHeight - wideItemHeight - subMenuHeight) / itemHeight).toInt()
        for (i in 0 until rowCount) {
            for (j in 0 until spanCount) {
                // Each row starts one divider below the previous row's bottom.
                val itemTop = top + dividerWidth
                var left = contentMargin + itemWidth * j
                left += (dividerWidth * j)
                rectList.add(
                    RectF(
                        left,
                        itemTop,
                        left + itemWidth,
                        itemTop + itemHeight
                    )//Rect size calculating for each bounding box
                )
            }
            top = rectList.last().bottom
        }
        // The rects are created during measure, so a redraw is requested once they exist.
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rectList.forEachIndexed { index, rectF ->
            if (index == 0) {
                canvas.drawRoundRect(
                    rectF,
                    wideRectRadius,
                    wideRectRadius,
                    rectPaint
                )//Rectangle with rounded corners
            } else {
                canvas.drawRoundRect(
                    rectF,
                    itemRectRadius,
                    itemRectRadius,
                    rectPaint
                )//Rectangle with rounded corners
            }
        }
    }

    /**
     * Must be called before the first measure that builds the rects, since they are never rebuilt.
     */
    fun init(spanCount: Int, headerHeight: Float) {
        this.spanCount = spanCount
        this.headerHeight = headerHeight
    }
}
