/*
 * Draws a rank change from the view's own text instead of letting TextView paint it, since onDraw
 * never calls super.onDraw. setText and the property initializers keep a cached string and its
 * integer parse, and onDraw switches on that integer. onSizeChanged builds an upward and a
 * downward triangle, and each draw copies one into tempPath and shifts it with tempMatrix.
 * Positive values get an up triangle with the number, negative ones a down triangle with the
 * absolute value, and zero a short dash or the raw text.
 */
package com.obnevik.kakaowebtoon.customview.widget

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
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.abs

class RankUpDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: AppCompatTextView(context, attrs, defStyleAttr) {

	private val rankImagePaint = Paint()
	private val trianglePath = Path()
	private val reverseTrianglePath = Path()
	private val tempPath = Path()
	private val tempMatrix = Matrix()

	// Triangle size
	// left edge end x = 0
	// right edge end x = width
	// bottom edge end x = (width / 2)
	private var triangleWidth = 0f

	/**
	 * Runs after the TextView constructor, so it re-reads whatever text was set there; text that
	 * is not an integer, such as "NEW", maps to 0.
	 */
	private var rankUpDownStr = text?.toString() ?: ""
	private var rankUpDownInt = rankUpDownStr.toIntOrNull() ?: 0

	@ColorInt
	private val rankUpColor: Int

	@ColorInt
	private val rankDownColor: Int

	init {
		val ta = context.obtainStyledAttributes(attrs, R.styleable.RankUpDownTextView)

		// Both colors fall back to black when the attribute is absent.
		rankUpColor = ta.getColor(R.styleable.RankUpDownTextView_rudtv_rank_up_color, Color.BLACK)
		rankDownColor = ta.getColor(R.styleable.RankUpDownTextView_rudtv_rank_down_color, Color.BLACK)

		ta.recycle()

		rankImagePaint.apply {
			flags = Paint.ANTI_ALIAS_FLAG
			style = Paint.Style.STROKE
			// This 1dp stroke outlines the triangles and draws the zero dash.
			strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
		}
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		val density = resources.displayMetrics.density

		triangleWidth = density * 6f   // 6dp
		val tempTriangleHeight = density * 1.2f  // 1.2dp

		// Upward triangle: base at y = triangleWidth, apex at y = 1.2dp; at density 2 the base
		// runs 0..12 at y 12 and the apex is at (6, 2.4).
		trianglePath.apply {
			//bottom
			moveTo(0f, triangleWidth)
			lineTo(triangleWidth, triangleWidth)
			//top
			lineTo(triangleWidth / 2f, tempTriangleHeight)
			close()
		}
		// Same box flipped: the flat edge is at 1.2dp and the point at triangleWidth.
		reverseTrianglePath.apply {
			//top
			moveTo(0f, tempTriangleHeight)
			lineTo(triangleWidth, tempTriangleHeight)
			//bottom
			lineTo(triangleWidth / 2f, triangleWidth)
			close()
		}
	}

	override fun setText(text: CharSequence?, type: TextView.BufferType?) {
		super.setText(text, type)

		rankUpDownStr = text?.toString() ?: ""
		rankUpDownInt = rankUpDownStr.toIntOrNull() ?: 0
	}

	override fun onDraw(canvas: Canvas) {
		val width = measuredWidth
		val height = measuredHeight

		val centerXPoint = (width / 2f)
		val centerYPoint = (height / 2f)

		paint.textAlign = Paint.Align.CENTER
		val textPaintFondMatrics = paint.fontMetricsInt

		// Baseline that centers text vertically, since ascent is negative: height 40, ascent -30
		// and descent 8 give (40 + 30 - 8) / 2 = 31. Only the non-numeric zero case uses it.
		val centerYForText = (height - textPaintFondMatrics.ascent - textPaintFondMatrics.descent) / 2f

		// text 그리기 경우 불규칙하게 중심이 어긋나는데 아래 계산을 기본 중심점에서 가감 치면서 해야함
		val xPoint = centerXPoint + paddingLeft - paddingRight
		// Baseline for the number drawn with a triangle: with the values above and textSize 28
		// this gives 62 - 28 = 34.
		var yPoint = (height - textPaintFondMatrics.ascent - textPaintFondMatrics.descent).toFloat()

		// 숫자 여백이 있는 경우 기본 옵셋 + padding 값을 안쪽으로 넣어서 계산 변경
		yPoint -= paint.textSize

		when (rankUpDownInt) {
			0 -> {
				// Zero comes from "0" or from text that does not parse; all-digit text shows a
				// dash reaching 4dp either side of xPoint, and anything else, such as "-" or
				// "NEW", is drawn as it is.
				if (TextUtils.isDigitsOnly(rankUpDownStr)) {
					rankImagePaint.color = rankDownColor

					// 4dp
					val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)

					canvas.drawLine(
							xPoint - padding,
							centerYPoint,
							xPoint + padding,
							centerYPoint,
							rankImagePaint
					)
				} else {
					paint.color = rankUpColor
					canvas.drawText(rankUpDownStr, xPoint, centerYForText, paint)
				}
			}
			in Int.MIN_VALUE..-1 -> {
				rankImagePaint.color = rankDownColor
				paint.color = rankDownColor

				tempPath.reset()
				tempPath.set(reverseTrianglePath)
				// Moves the triangle's left edge so that it is centered on xPoint; y stays 0, so
				// it sits at the view's top.
				tempMatrix.setTranslate(centerXPoint - (triangleWidth / 2) + paddingLeft - paddingRight, 0f)
				tempPath.transform(tempMatrix)

				// The triangle carries the sign, so -3 is drawn as "3".
				val rankUpDownText = abs(rankUpDownInt).toString()

				canvas.drawPath(tempPath, rankImagePaint)
				canvas.drawText(rankUpDownText, xPoint, yPoint, paint)
			}
			else -> { // >0
				rankImagePaint.color = rankUpColor
				paint.color = rankUpColor

				tempPath.reset()
				tempPath.set(trianglePath)
				tempMatrix.setTranslate(centerXPoint - (triangleWidth / 2) + paddingLeft - paddingRight, 0f)
				tempPath.transform(tempMatrix)

				canvas.drawPath(tempPath, rankImagePaint)
				canvas.drawText(rankUpDownInt.toString(), xPoint, yPoint, paint)
			}
		}
	}
}
