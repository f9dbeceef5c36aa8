/*
 * A ConstraintLayout that paints a horizontal line along its bottom edge, between its left and
 * right padding. The line's color and thickness come from the same styleable attributes that
 * UnderLineRelativeLayout reads.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.obnevik.kakaowebtoon.customview.R

/**
 * 하단에 라인을 그리는 ConstraintLayout
 */
class UnderLineConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var mLinePaint: Paint = Paint()

    /**
     * Color defaults to 0xFFD9D9D9, and thickness to 1 pixel because getDimension returns pixels;
     * the TypedArray is recycled once both are read.
     */
    init {
        // onDraw() 호출을 위해 setWillNotDraw(false) 설정
        setWillNotDraw(false)

        context.obtainStyledAttributes(attributeSet, R.styleable.UnderLineRelativeLayoutAttr)
            .apply {
                mLinePaint.color =
                    getColor(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_color, 0xFFD9D9D9.toInt())
                mLinePaint.style = Paint.Style.STROKE
                mLinePaint.strokeWidth =
                    getDimension(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_height, 1f)
            }.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.measuredWidth
        val height = this.measuredHeight

        val paddingLeft = this.paddingLeft
        val paddingRight = this.paddingRight

        // The rectangle covers the bottom strokeWidth pixels. For example, width 400, height 120,
        // padding 16 on each side and strokeWidth 3 give left 16, top 117, right 384 and bottom
        // 120.
        canvas.drawRect(
            //left
            paddingLeft.toFloat(),
            //top
            height.toFloat() - mLinePaint.strokeWidth,
            //right
            width.toFloat() - paddingRight,
            //bottom
            height.toFloat(),
            mLinePaint
        )
    }
}
