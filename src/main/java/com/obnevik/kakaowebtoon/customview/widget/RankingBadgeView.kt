/*
 * Draws a ranking badge: the rank number left-aligned at the start padding and, right-aligned at
 * the end padding, a change marker. The marker is a "new" label, a dash for no change, or an up or
 * down triangle placed left of the absolute change. setRankInfo is the only public entry point; it
 * fills the paints and state fields and then invalidates, and onDraw only reads them. A null
 * rankUpDown stands for the "new" state. onSizeChanged builds the triangle paths, and each draw
 * copies one into tempPath and offsets it beside the text.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.extensions.spToPx
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import java.util.Locale
import kotlin.math.abs

class RankingBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: View(context, attrs, defStyleAttr) {

	private val rectRadius = 5f.dpToPx
	private val trianglePadding = 2.dpToPx
	private var triangleRightMargin = 0f
	private var triangleTopMargin = 0f
	private val newTextSize = 8f.spToPx
	private val rankNewDefaultText: String = resources.getString(R.string.ranking_badge_new)

	private val rankTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		style = Paint.Style.FILL
		color = resources.colorFromId(R.color.white)
		typeface = TypefaceUtil.getTypeface(context, R.font.kakao_webtoon_number_bold)
	}

	private val rankImagePaint = Paint().apply {
		flags = Paint.ANTI_ALIAS_FLAG
		style = Paint.Style.FILL
		strokeWidth = 2f.dpToPx
	}

	private val rankUpDownTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		style = Paint.Style.FILL
		textAlign = Paint.Align.RIGHT
		typeface = TypefaceUtil.getTypeface(context, R.font.kakao_webtoon_number_bold)
	}

	private val rankNewTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		textSize = newTextSize
		style = Paint.Style.FILL
		textAlign = Paint.Align.RIGHT
		typeface = TypefaceUtil.getTypeface(context, R.font.font_bold)
	}
	private val textBounds = Rect()

	/**
	 * Stays "0" until setRankInfo runs; setRankUpDown compares it to "1", so setRank must come
	 * first.
	 */
	private var rankNum: String = "0"
	/**
	 * Null means the "new" state; otherwise it holds the signed change.
	 */
	private var rankUpDown: Int? = null
	/**
	 * Holds either the string-resource new label or the absolute change, never a sign.
	 */
	private var rankUpDownStr: String = ""

	private val trianglePath = Path()
	private val reverseTrianglePath = Path()
	private val tempPath = Path()

	// Triangle size
	// left edge end x = 0
	// right edge end x = width
	// bottom edge end x = (width / 2)
	private var triangleWidth = 0f

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		val density = resources.displayMetrics.density

		triangleWidth = density * 5f      // 5dp
		triangleRightMargin = density * 4f      // 4dp
		triangleTopMargin = density * 1f  // 1dp
		val tempTriangleHeight = density * 1.2f // 1.2dp

		trianglePath.apply {
			//bottom
			moveTo(0f, triangleWidth)
			lineTo(triangleWidth, triangleWidth)
			//top
			lineTo(triangleWidth / 2f, tempTriangleHeight)
			close()
		}
		reverseTrianglePath.apply {
			//top
			moveTo(0f, tempTriangleHeight)
			lineTo(triangleWidth, tempTriangleHeight)
			//bottom
			lineTo(triangleWidth / 2f, triangleWidth)
			close()
		}
	}

	override fun onDraw(canvas: Canvas) {
		val viewW = measuredWidth
		val viewH = measuredHeight
		val centerY = viewH / 2f

		var textX = 0f
		var textY = 0f

		val tempUpDownStr = rankUpDown

		// text : rank
		rankTextPaint.getTextBounds(rankNum, 0, rankNum.length, textBounds)

		textX = paddingStart.toFloat()
		// Bottom of a box of the text's height centered in the view: viewH 30 and bounds height 14
		// give 30 - 8 = 22. Subtracting bounds.bottom below lifts any descender into that box.
		textY = viewH - (viewH - textBounds.height()) / 2f

		canvas.drawText(rankNum, textX, textY - textBounds.bottom, rankTextPaint)

		textX = viewW.toFloat() - paddingEnd

		if (tempUpDownStr == null) {
			rankNewTextPaint.getTextBounds(rankUpDownStr, 0, rankUpDownStr.length, textBounds)

			textY = viewH - (viewH - textBounds.height()) / 2f
			// Right-aligned at textX through the paint's RIGHT alignment, at the 8sp size set at
			// construction.
			canvas.drawText(rankUpDownStr, textX, textY, rankNewTextPaint)
		} else {
			when (tempUpDownStr) {
				0 -> {
					// No change: a 5dp dash that ends at the end padding edge, drawn with the 2dp
					// stroke width set on rankImagePaint.
					canvas.drawLine(textX - 5f.dpToPx, centerY, textX, centerY, rankImagePaint)
				}
				in Int.MIN_VALUE..-1 -> {
					rankUpDownTextPaint.getTextBounds(rankUpDownStr, 0, rankUpDownStr.length, textBounds)

					textY = viewH - (viewH - textBounds.height()) / 2f
					val textWidth = textBounds.width()

					tempPath.reset()
					tempPath.set(reverseTrianglePath)
					// Puts the triangle's right edge triangleRightMargin to the left of the
					// right-aligned text and centers its box on centerY: textX 100, text width 12,
					// triangleWidth 10 and margin 8 give x 70..80, with the text starting at 88.
					tempPath.offset(textX - textWidth - triangleWidth - triangleRightMargin, centerY - (triangleWidth / 2))

					canvas.drawPath(tempPath, rankImagePaint)
					canvas.drawText(rankUpDownStr, textX, textY - textBounds.bottom, rankUpDownTextPaint)
				}
				else -> {
					rankUpDownTextPaint.getTextBounds(rankUpDownStr, 0, rankUpDownStr.length, textBounds)

					textY = viewH - (viewH - textBounds.height()) / 2f
					val textWidth = textBounds.width()

					tempPath.reset()
					tempPath.set(trianglePath)
					tempPath.offset(textX - textWidth - triangleWidth - triangleRightMargin, centerY - (triangleWidth / 2))

					canvas.drawPath(tempPath, rankImagePaint)
					canvas.drawText(rankUpDownStr, textX, textY - textBounds.bottom, rankUpDownTextPaint)
				}
			}
		}
	}

	fun setRankInfo(
			rankNum: Int,
			rankUpDown: String,
			upDownTextColor: Int,
			rankTextSize: Float,
			rankUpDownTextSize: Float) {

		// Sizes, rank and text color are set before setRankUpDown because its color choice reads
		// rankNum and rankUpDownTextPaint.color.
		setRankTextSize(rankTextSize)
		setRankUpDownTextSize(rankUpDownTextSize)
		setRank(rankNum)
		setRankUpDownTextColor(upDownTextColor)
		setRankUpDown(rankUpDown)
		invalidate()
	}

	private fun setRankUpDown(rankUpDown: String?) {
		if (rankUpDown != null) {
			// The match ignores case, so "new" and "New" also select the label; a null argument
			// takes the same path further down.
			if (rankUpDown.uppercase() == "NEW") {
				rankUpDownStr = rankNewDefaultText
				this.rankUpDown = null
			} else {
				var tmpRankUpDown = 0

				// Text that is not an integer leaves the change at 0, so it is drawn as the
				// no-change dash.
				try {
					tmpRankUpDown = rankUpDown.toInt()
				} catch (e: NumberFormatException) {
					if (DEBUG) {
						e.printStackTrace()
					}
				}

				rankUpDownStr = abs(tmpRankUpDown).toString()
				this.rankUpDown = tmpRankUpDown
			}
		} else {
			rankUpDownStr = rankNewDefaultText
			this.rankUpDown = null
		}

		// triangle / line color by rank change
		val currentRankUpDown = this.rankUpDown
		// Rank 1 reuses the caller's text color for both the marker and the new label. Otherwise
		// new is red_dark, up is red_dark, down is blue and no change is white_alpha_50.
		// rankNewTextPaint changes only in the first two cases, and only the new state draws with
		// it.
		rankImagePaint.color =
				when {
					rankNum == "1" -> {
						rankNewTextPaint.color = rankUpDownTextPaint.color
						rankUpDownTextPaint.color
					}
					currentRankUpDown == null -> {
						val newColor = resources.colorFromId(R.color.red_dark)

						rankNewTextPaint.color = newColor
						newColor
					}
					currentRankUpDown > 0 -> resources.colorFromId(R.color.red_dark)
					currentRankUpDown < 0 -> resources.colorFromId(R.color.blue)
					else -> resources.colorFromId(R.color.white_alpha_50)
				}
	}

	private fun setRank(rank: Int) {
		rankNum = rank.toString()
	}

	private fun setRankTextSize(rankTextSize: Float) {
		rankTextPaint.textSize = rankTextSize
	}

	private fun setRankUpDownTextSize(rankUpDownTextSize: Float) {
		rankUpDownTextPaint.textSize = rankUpDownTextSize
	}

	private fun setRankUpDownTextColor(rankUpDownTextColor: Int) {
		rankUpDownTextPaint.color = rankUpDownTextColor
	}

	companion object {
		/**
		 * Gates the stack trace print for change values that do not parse.
		 */
		private const val DEBUG = false
	}
}
