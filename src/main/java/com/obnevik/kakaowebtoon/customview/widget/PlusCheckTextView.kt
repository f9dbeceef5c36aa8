/*
 * Draws a text view with a small stroked mark, either a plus or a check, inside a plusWidth
 * square. The square sits just left of a span as wide as the text, and that span ends at
 * paddingEnd plus compoundDrawablePadding from the right edge. Attributes read once in init set
 * the stroke, the square's size, the check insets and the state. A state of 1 selects the check,
 * and any other value selects the plus. onDraw recomputes every coordinate from the measured size
 * and the text on each pass, so no layout values are stored.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R

/**
 * + 또는 체크 두개의 상태를 가진뷰. 상태에따라서 오른쪽에 +, 또는 ✓가 보여진다.
 */
class PlusCheckTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val checkPath = Path()
    private val lineWidth: Float
    private val plusWidth: Int
    private val checkPaddingTop: Float
    private val checkPaddingBottom: Float
    private val statePaint: Paint

    /**
     * Only init sets this in this class, so the mark is fixed after construction.
     */
    private var isCheck: Boolean = false

    /**
     * Created only in the layout editor preview. While it is null, no guide lines are drawn.
     */
    private var testPaint: Paint? = null

    init {
        // typedArray 초기화
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PlusCheckTextView)
        lineWidth = ta.getDimension(R.styleable.PlusCheckTextView_pct_stroke_width, 1F)
        val defaultStrokeColor = Color.WHITE
        val strokeColor = ta.getColor(R.styleable.PlusCheckTextView_pct_stroke_color, defaultStrokeColor)
        plusWidth = ta.getDimensionPixelOffset(R.styleable.PlusCheckTextView_pct_state_plus_width, 10)
        checkPaddingTop = ta.getDimension(R.styleable.PlusCheckTextView_pct_state_check_padding_top, 10F)
        checkPaddingBottom = ta.getDimension(R.styleable.PlusCheckTextView_pct_state_check_padding_bottom, 10F)
        val state = ta.getInt(R.styleable.PlusCheckTextView_pct_state, 0)
        ta.recycle()

        // stroke 설정
        statePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.BUTT
            strokeWidth = lineWidth
            color = strokeColor
        }

        // 상태값 설정
        isCheck = state == 1

        // edit모드 일경우
        if (isInEditMode) {
            testPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.BEVEL
                strokeCap = Paint.Cap.BUTT
                strokeWidth = 1f
                // XOR with 0xFFFFFF inverts the RGB channels and keeps the alpha, so the guide
                // contrasts with the stroke color; white becomes black.
                color = strokeColor.xor(0xFFFFFF)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Measures the whole text as one run of characters.
        val textWidth = paint.measureText(this.text.toString())
        val textPadding = compoundDrawablePadding + paddingEnd
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight

        val startY = (viewHeight).toFloat() / 2.0f
        // Example: width 200, text 60, total padding 20 and plusWidth 10 give startX 110, endX 120
        // and centerX 115. A height of 40 gives topY 15, middleY 25 and centerY 20.
        val startX = (viewWidth - textPadding - textWidth - plusWidth)
        val centerX = startX + plusWidth / 2.0f
        val centerY = startY
        val topY = (viewHeight - plusWidth).toFloat() / 2.0f

        val middleX = startX + plusWidth / 2.0f
        // middleY is the bottom edge of the square, not its middle.
        val middleY = topY + plusWidth

        val endX = viewWidth - textPadding - textWidth

        if (isCheck) {
            // 상태가 체크상태
            val checkTopY = topY + checkPaddingTop

            // checkPaddingBottom moves the bottom vertex and the right end up and to the left.
            // With a value of 2 and checkPaddingTop 3, the example check runs from (110,20) to
            // (113,23) to (118,18).
            val new_endX = endX - checkPaddingBottom
            val new_bottomX = middleX - checkPaddingBottom
            val new_bottomY = middleY - checkPaddingBottom

            // The path is reused across draws, so it is reset first.
            checkPath.reset()
            checkPath.moveTo(startX, startY)                        // 시작
            checkPath.lineTo(new_bottomX, new_bottomY)           // 아래
            checkPath.lineTo(new_endX, checkTopY)   // 오른쪽
            // The cap is set on every draw because one paint serves both states. SQUARE extends
            // the check's ends by half the stroke width, while BUTT keeps the plus lines inside
            // the square.
            statePaint.strokeCap = Paint.Cap.SQUARE
            canvas.drawPath(checkPath, statePaint)
            testPaint?.run {
                canvas.drawLine(startX, startY, new_bottomX, new_bottomY, this)
                canvas.drawLine(new_bottomX, new_bottomY, new_endX, checkTopY, this)
            }
        } else {
            // 일반 텍스트상태
            statePaint.strokeCap = Paint.Cap.BUTT
            // 가로줄 (뷰에 센터)
            canvas.drawLine(startX, centerY, endX, centerY, statePaint)
            // 세로줄 (Verticalline)
            canvas.drawLine(centerX, topY, centerX, middleY, statePaint)
            testPaint?.run {
                canvas.drawLine(startX, centerY, endX, centerY, this)
                canvas.drawLine(centerX, topY, centerX, middleY, this)
            }
        }
    }
}
