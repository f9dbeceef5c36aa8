package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R

/**
 * 외곽선이 있는 텍스트뷰
 */
class OutlineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeWidth: Float = 0f
    private var strokeColor: Int = 0

    companion object {
        private const val DEBUG = false
        private const val TAG = "OutlineTextView"
    }

    init {
        attrs?.let {
            // Only XML inflation reads attributes; without them strokeWidth stays 0, which turns
            // off both the outline pass and the extra measurement.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView)
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.OutlineTextView_otv_stroke_width, 0).toFloat()
            strokeColor = typedArray.getColor(R.styleable.OutlineTextView_otv_stroke_color, Color.WHITE)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0f) {
            // Keep the whole color state list so the fill pass restores the per-state colors, not
            // just the current one.
            val textColor = textColors
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.strokeJoin = Paint.Join.ROUND
            setTextColor(strokeColor)
            // Stroke pass first; the fill pass below then covers the inner half of the stroke,
            // leaving only the outer ring visible.
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(textColor)
        }
        super.onDraw(canvas)
    }

    /**
     * 텍스트뷰는 본인의 텍스트를 Composing할때 좌/우 레이아웃에 대한 Padding정도의 여백을 두지만 외곽선과 같은 텍스트크기에 영향을 주는 화장을 할 경우
     * 정상적인 레이아웃 작업이 이루어질 수 없어 본 클래스에서는 외곽선의 크기정도를 추가로 작업해주어 정상 레이아웃 작업이 이루어 질 수 있도록 재측정한다.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (strokeWidth > 0f) {
            // Example: measured 100 and stroke 2 give 104.
            val measuredTextWidth = measuredWidth + strokeWidth * 2
            val measuredTextHeight = measuredHeight + strokeWidth * 2
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthResult = when (widthMode) {
                // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so wrap_content grows by the
                // stroke up to the parent's limit, while EXACTLY keeps the parent's size.
                MeasureSpec.UNSPECIFIED -> measuredTextWidth.toInt()
                Integer.MIN_VALUE -> minOf(measuredTextWidth.toInt(), MeasureSpec.getSize(widthMeasureSpec))
                MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
                else -> 0
            }
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightResult = when (heightMode) {
                MeasureSpec.UNSPECIFIED -> measuredTextHeight.toInt()
                Integer.MIN_VALUE -> minOf(measuredTextHeight.toInt(), MeasureSpec.getSize(heightMeasureSpec))
                MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
                else -> 0
            }
            setMeasuredDimension(widthResult, heightResult)
        }
    }
}
