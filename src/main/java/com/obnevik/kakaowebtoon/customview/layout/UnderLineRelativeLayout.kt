/*
 * A RelativeLayout that paints a line across its full width along the bottom edge and can cap its
 * own width. Both the line style and the cap are read once in init; onMeasure applies the cap
 * before RelativeLayout measures, and onDraw adds the line.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.ViewHelper

class UnderLineRelativeLayout @JvmOverloads constructor(
    context : Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var mLinePaint: Paint = Paint()
    private var maxWidth : Int = 0

    init {
        // onDraw() 호출을 위해 setWillNotDraw(false) 설정
        setWillNotDraw(false)

        // A value of 0 or less leaves measuring untouched.
        maxWidth = ViewHelper.getMaxWidth(context, attrs)

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UnderLineRelativeLayoutAttr)
        mLinePaint.color = typedArray.getColor(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_color, 0xFFD9D9D9.toInt())
        mLinePaint.style = Paint.Style.STROKE
        // Default thickness is 1 pixel, because getDimension returns pixels.
        mLinePaint.strokeWidth = typedArray.getDimension(R.styleable.UnderLineRelativeLayoutAttr_ulrl_line_height, 1F)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // 최대 가로 사이즈가 0 이상이라면 측정 된 사이즈를 Default 사이즈로 설정
        var widthSpec = widthMeasureSpec
        if (maxWidth > 0) {
            // getDefaultSize returns the offered size for AT_MOST and EXACTLY specs and 0 for
            // UNSPECIFIED, so an unbounded width is never capped. For example, an offer of AT_MOST
            // 1200 with maxWidth 800 becomes EXACTLY 800, and an offer of 600 passes unchanged.
            setMeasuredDimension(
                getDefaultSize(0, widthSpec),
                getDefaultSize(0, heightMeasureSpec)
            )
            if (measuredWidth > maxWidth) {
                widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.measuredWidth
        val height = this.measuredHeight

        // Unlike the ConstraintLayout variant, this line ignores padding and spans from 0 to the
        // measured width.
        canvas.drawRect(
            0F,
            height.toFloat() - mLinePaint.strokeWidth,
            width.toFloat(),
            height.toFloat(),
            mLinePaint)
    }
}
