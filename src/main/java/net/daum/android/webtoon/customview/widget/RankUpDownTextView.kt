/*
 * Draws its own text as a rank change: every setText parses the text to an integer. onDraw never
 * calls the TextView draw, so only the custom drawing shows. A positive value gets an up triangle
 * at the top in the up color, with the number below it. A negative value gets a down triangle and
 * the absolute value in the down color. A zero from digits-only text becomes a short horizontal
 * line, and other text that does not parse is drawn centered in the up color. The triangle paths
 * are built in onSizeChanged from the display density.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs
import net.daum.android.webtoon.customview.R

/**
 * rank up down 텍스트뷰
 */
class RankUpDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 순위 등락 숫자를 삼각형과 함께 표시하기 위해서 사용되는 변수
     */
    private var rankUpDownStr: String = ""
    /**
     * 0 both for a real zero and for text that does not parse; onDraw tells the two apart with
     * TextUtils.isDigitsOnly.
     */
    private var rankUpDownInt: Int = 0

    private val rankUpColor: Int
    private val rankDownColor: Int

    private val rankImagePaint = Paint()
    private val trianglePath = Path()
    private val reverseTrianglePath = Path()
    private val tempPath = Path()
    private val tempMatrix = Matrix()
    private var triangleWidth = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RankUpDownTextView)

        rankUpColor = array.getColor(R.styleable.RankUpDownTextView_rudtv_rank_up_color, Color.BLACK)
        rankDownColor = array.getColor(R.styleable.RankUpDownTextView_rudtv_rank_down_color, Color.BLACK)

        array.recycle()

        // The superclass constructor may already have called setText before the fields above were initialized.
        rankUpDownStr = text?.toString() ?: ""
        rankUpDownInt = rankUpDownStr.toIntOrNull() ?: 0

        rankImagePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // At density 2 the up triangle spans x 0 to 12, with its base at y 12 and its apex at y
        // 2.4, so it is drawn near the top of the view.
        triangleWidth = 6 * resources.displayMetrics.density
        val triangleHeight = 1.2f * resources.displayMetrics.density
        trianglePath.moveTo(0f, triangleWidth)
        trianglePath.lineTo(triangleWidth, triangleWidth)
        trianglePath.lineTo(triangleWidth / 2f, triangleHeight)
        trianglePath.close()
        reverseTrianglePath.moveTo(0f, triangleHeight)
        reverseTrianglePath.lineTo(triangleWidth, triangleHeight)
        reverseTrianglePath.lineTo(triangleWidth / 2f, triangleWidth)
        reverseTrianglePath.close()
    }

    /**
     * TextUtils.isDigitsOnly 이므로 rankUpDownInt 는 숫자아닌 문자열이 넘어오는 경우가 있다.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)

        rankUpDownStr = text?.toString() ?: ""
        // Digit strings too large for Int also become 0 and so draw the flat line.
        rankUpDownInt = rankUpDownStr.toIntOrNull() ?: 0
    }

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth
        val height = measuredHeight

        paint.apply {
            textAlign = Paint.Align.CENTER
            val halfWidth = width / 2f
            val halfHeight = height / 2f
            val fontMetricsInt = fontMetricsInt
            // Horizontal center shifted by the padding difference; the text, the line and the
            // triangles are all centered on it.
            val x = halfWidth + paddingLeft - paddingRight
            // Baseline near the bottom, so the number sits below the triangle: height 40, ascent
            // -10, descent 3 and textSize 12 give 35.
            val y = height - fontMetricsInt.ascent - fontMetricsInt.descent - textSize

            when {
                rankUpDownInt == 0 -> {
                    if (TextUtils.isDigitsOnly(rankUpDownStr)) {
                        // Digits-only text in this branch is a zero such as 0 or 00, drawn as an
                        // 8dp line.
                        rankImagePaint.color = rankDownColor
                        val BODY_LINE_OFFSET = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
                        canvas.drawLine(x - BODY_LINE_OFFSET, halfHeight, x + BODY_LINE_OFFSET, halfHeight, rankImagePaint)
                    } else {
                        color = rankUpColor

                        val offsetY = ((height - fontMetricsInt.ascent - fontMetricsInt.descent) / 2f)
                        canvas.drawText(rankUpDownStr, x, offsetY, this)
                    }
                }
                rankUpDownInt > 0 -> {
                    rankImagePaint.color = rankUpColor
                    // This sets the shared TextView paint color, which keeps this value until a
                    // later draw changes it.
                    color = rankUpColor

                    tempPath.reset()
                    tempPath.set(trianglePath)

                    // Moves the triangle so its middle lies on x: width 40, no padding and
                    // triangleWidth 12 give a shift of 14.
                    tempMatrix.setTranslate(halfWidth - (triangleWidth / 2f) + paddingLeft - paddingRight, 0f)
                    tempPath.transform(tempMatrix)

                    canvas.drawPath(tempPath, rankImagePaint)
                    canvas.drawText("$rankUpDownInt", x, y, this)
                }
                else -> {
                    rankImagePaint.color = rankDownColor
                    color = rankDownColor

                    tempPath.reset()
                    tempPath.set(reverseTrianglePath)

                    tempMatrix.setTranslate(halfWidth - (triangleWidth / 2f) + paddingLeft - paddingRight, 0f)
                    tempPath.transform(tempMatrix)

                    canvas.drawPath(tempPath, rankImagePaint)
                    canvas.drawText("${abs(rankUpDownInt)}", x, y, this)
                }
            }
        }
    }
}
