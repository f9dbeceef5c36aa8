/*
 * Draws a static placeholder of staggered cards: a grid with verticalLineCount rows and spanCount
 * columns, starting 276 dp from the top, with each column shifted 56 dp lower than the one to its
 * left. Line and rectangle colors come from the mplv_line_color and mplv_rect_color attributes,
 * with resource colors as fallbacks. onMeasure derives item sizes from the parent width capped at
 * max_width, then calculateRect rebuilds the position lists. onDraw paints only rectList and runs
 * no animation.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.obnevik.kakaowebtoon.customview.R.styleable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.dpToPxFloat

class MyPageLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs:Int = 0
) : View(context, attrs, defStyleAttrs) {
    private val dividerWidth = resources.getDimension(R.dimen.main_list_inner_divider_width)
    private val viewRatio = 2f
    private val spanCount = resources.getInteger(R.integer.main_grid_list_column_count)

    private var contentWidth = 0f
    private var sideMargin = 0f
    private var headerHeight = 0f
    private var headerCount = 1
    private var horizontalLineCount = 0
    private var verticalLineCount = spanCount - 1

    private var itemWidth = 0f
    private var itemHeight = 0f

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var linePosXList = arrayListOf<Float>()
    private var linePosYList = arrayListOf<Float>()
    private var rectList = arrayListOf<RectF>()
    private val rectPaint = Paint()

    private var maxDistance = dpToPxFloat(56f)

    init {
        // The TypedArray is recycled only after both paints have read their colors.
        val array : TypedArray = context.obtainStyledAttributes(attrs, styleable.MyPageLoadingViewAttr)

        with(linePaint) {
            color = array.getColor(styleable.MyPageLoadingViewAttr_mplv_line_color
                , ContextCompat.getColor(context, R.color.background))

            style = Paint.Style.STROKE

            strokeWidth = dividerWidth
        }

        with(rectPaint){
            color = array.getColor(styleable.MyPageLoadingViewAttr_mplv_rect_color
                , ContextCompat.getColor(context, R.color.grey01))

            style = Paint.Style.FILL
        }

        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val parentWidth = (parent as View).measuredWidth
        val maxWidth = resources.getDimension(R.dimen.max_width)

        // Content is capped at max_width and centred in the parent; padding is not taken into
        // account.
        contentWidth = if (maxWidth < parentWidth) {
            sideMargin = (parentWidth - maxWidth) / 2f
            maxWidth
        } else {
            sideMargin = 0f
            parentWidth.toFloat()
        }

        itemWidth = (contentWidth - (dividerWidth * verticalLineCount)) / spanCount

        // Cards are twice as tall as they are wide, plus an extra 56 dp.
        itemHeight = (itemWidth * viewRatio) + dpToPxFloat(56f)

        calculateRect()
    }

    private fun calculateRect() {
        linePosXList.clear()

        for(i in 1..verticalLineCount) {
            val posX = (itemWidth * i) + (dividerWidth * (i - 1)) + sideMargin
            linePosXList.add(posX)
        }

        linePosYList.clear()

        // There is one horizontal position per column, so the inner loops below run spanCount
        // times.
        horizontalLineCount = spanCount

        for(i in 0 until horizontalLineCount) {
            val posY = when(i) {
                // For i = 0 both branches give headerHeight.
                headerCount - 1 -> headerHeight
                else -> (itemHeight * i) + headerHeight
            }

            linePosYList.add(posY)
        }

        rectList.clear()

        // The outer loop is the row and the inner loop the column; for example, three columns and
        // two rows yield six rects in row-major order.
        for(i in 0 until verticalLineCount) {
            for(j in 0 until horizontalLineCount) {
                when(j) {
                    0 -> {
                        // Rows are stacked itemHeight plus one divider apart, below a fixed 276 dp
                        // top offset.
                        val startTop = dpToPxFloat(276) + (i * (itemHeight + dividerWidth))

                        rectList.add(RectF(
                            sideMargin,
                            startTop,
                            sideMargin + itemWidth,
                            startTop + itemHeight))
                    }

                    else -> {
                        // Column j sits j·56 dp lower than column 0, which produces the staggered
                        // layout.
                        val topOffset = (maxDistance * j)
                        // rectList[j - 1] is always a first-row rect, but every row shares the
                        // same column x positions, so the left edge still lands one divider past
                        // the previous column; for example, with itemWidth 330, divider 5 and no
                        // margin, the columns span 0–330, 335–665 and 670–1000.
                        val sideOffset = rectList[j - 1].right + dividerWidth

                        val top = dpToPxFloat(276) + (i * (itemHeight + dividerWidth)) + topOffset

                        rectList.add(RectF(
                            sideOffset,
                            top,
                            sideOffset + itemWidth,
                            top + itemHeight))
                    }
                }
            }
        }

        postInvalidateOnAnimation()
    }

    fun setHeaderHeightPx(height : Float){headerHeight = height}
    fun setVerticalLineCount(count: Int){verticalLineCount = count}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The count is zero before the first measure, while rectList is still empty.
        if(horizontalLineCount == 0) return

        rectList.forEach{
            canvas.drawRect(it, rectPaint)
        }
    }

    companion object {

    }
}
