/*
 * Draws a stroked plus sign, or a check mark when the pct_state attribute is 1, after the normal
 * text drawing and to the left of the text. The constructor reads the stroke and size attributes
 * once and builds one stroke paint that both shapes share. onDraw measures the current text and
 * takes it to end at the end padding. It then places the mark so that the mark's right edge sits
 * the compound drawable padding to the left of where the text starts. In layout preview a second,
 * thin paint draws the same lines on top.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import net.daum.android.webtoon.customview.R

/**
 * 텍스트 오른쪽에 체크 또는 + 를 그려주는 텍스트뷰
 *
 * ⚠️ 텍스트뷰는 wrap_content 로 지정해주세요.
 * TODO 다른 속성은 적용 안 됩니다.(padding, gravity, 버튼으로 쓰이는 textview 처럼)
 */
class PlusCheckTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val statePaint: Paint
    private val lineWidth: Float
    private val plusWidth: Int
    private val checkPath = Path()
    /**
     * Set only in the constructor from pct_state; any value other than 1 gives the plus.
     */
    private var isCheck = false
    private val checkPaddingTop: Float
    private val checkPaddingBottom: Float

    private var testPaint: Paint? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PlusCheckTextView)

        lineWidth = array.getDimension(R.styleable.PlusCheckTextView_pct_stroke_width, 1f)
        val stroke = array.getColor(R.styleable.PlusCheckTextView_pct_stroke_color, Color.WHITE)
        // Read as whole pixels and used as both the width and the height of the mark's square.
        plusWidth = array.getDimensionPixelOffset(R.styleable.PlusCheckTextView_pct_state_plus_width, 10)
        checkPaddingTop = array.getDimension(R.styleable.PlusCheckTextView_pct_state_check_padding_top, 10f)
        checkPaddingBottom = array.getDimension(R.styleable.PlusCheckTextView_pct_state_check_padding_bottom, 10f)
        val state = array.getInt(R.styleable.PlusCheckTextView_pct_state, 0)

        array.recycle()

        statePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.BUTT
            strokeWidth = lineWidth
            color = stroke
        }

        isCheck = state == 1

        if (isInEditMode) {
            testPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.BEVEL
                strokeCap = Paint.Cap.BUTT
                strokeWidth = 1f
                // XOR with 0xffffff flips the red, green and blue bits and keeps the alpha, so the
                // preview lines contrast with the stroke color.
                color = stroke xor 0xffffff
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = paint.measureText(text.toString())
        val drawablePadding: Int = compoundDrawablePadding
        val rPadding: Int = paddingEnd
        val width: Int = measuredWidth
        val height: Int = measuredHeight
        val halfHeight = height / 2f

        // Right edge of the mark. With width 100, paddingEnd 0, text 50 px wide and
        // drawablePadding 8, this is 42, so baseLeftX is 32 when plusWidth is 10.
        val baseCenterX = width - rPadding.toFloat() - w - drawablePadding
        val baseLeftX = (baseCenterX - plusWidth)

        // Centers the mark vertically: with height 40 and plusWidth 10 the square spans y 15 to
        // 25, and checkBaseCenterX is 37.
        val topY = (height - plusWidth) / 2f
        val bottomY = topY + plusWidth
        val checkBaseCenterX = baseCenterX - (plusWidth / 2f)

        if (isCheck) {
            checkPath.apply {
                reset()
                // The check starts at the left middle and goes down to a point moved up and left
                // by the bottom padding. It then rises to the right to a point lowered by the top
                // padding.
                moveTo(baseLeftX, halfHeight)
                lineTo(checkBaseCenterX - checkPaddingBottom, bottomY - checkPaddingBottom)
                lineTo(baseCenterX - checkPaddingBottom, topY + checkPaddingTop)
            }
            // check 모양에서 미터(꺾인 부분)가 있어서 캡처리합니다.
            statePaint.strokeCap = Paint.Cap.SQUARE
            canvas.drawPath(checkPath, statePaint)
            testPaint?.let {
                canvas.drawLine(baseLeftX, halfHeight, checkBaseCenterX - checkPaddingBottom, bottomY - checkPaddingBottom, it)
                canvas.drawLine(checkBaseCenterX - checkPaddingBottom, bottomY - checkPaddingBottom, baseCenterX - checkPaddingBottom, topY + checkPaddingTop, it)
            }
        } else {

            // The check branch leaves the shared paint with a square cap, so the plus must set it
            // back to butt on each draw.
            statePaint.strokeCap = Paint.Cap.BUTT
            canvas.drawLine(baseLeftX, halfHeight, baseCenterX, halfHeight, statePaint)
            canvas.drawLine(checkBaseCenterX, topY, checkBaseCenterX, topY + plusWidth, statePaint)

            testPaint?.let {
                canvas.drawLine(baseLeftX, halfHeight, baseCenterX, halfHeight, it)
                canvas.drawLine(checkBaseCenterX, topY, checkBaseCenterX, topY + plusWidth, it)
            }
        }
    }
}
