/*
 * Paints a grey skeleton of the main list: one wide banner block below a header gap, then rows of
 * spanCount tall rounded tiles until the view's height is filled. The rectangles are computed
 * once, at the first measure where the parent has a width, and redrawn from rectList on every
 * onDraw, so init must run before that measure.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.env.R
import kotlin.math.ceil

class MainGiftPlaceHolder @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	defStyle: Int = 0
) : View(
	context, attributeSet, defStyle
) {
	private val maxContentWidth =
		getResources().getDimension(R.dimen.max_width)
	private val dividerWidth =
		getResources().getDimensionPixelOffset(R.dimen.main_list_inner_divider_width)
			.toFloat()
	private val horizontalMargin =
		getResources().getDimension(R.dimen.main_horizontal_margin)
	
	private val itemRectRadius = 8F.dpToPx
	private val itemRatio = 200F / 100F
	private var contentWidth = 0F
	private var contentMargin = 0F
	private var itemWidth = 0F
	private var itemHeight = 0F
	private var spanCount = 3
	private var headerHeight = 0F
	private var topBannerHeight = 65F.dpToPx
	
	private val rectList: MutableList<RectF> = mutableListOf()
	
	private val rectPaint = Paint().apply {
		color = resources.colorFromId(R.color.grey01)
		style = Paint.Style.FILL
	}
	
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		calculateRect()
	}
	
	private fun calculateRect() {
		if (rectList.isNotEmpty()) return
		
		val parentWidth = (parent as View).measuredWidth
		
		// A parent not yet measured reports 0, and nothing is added then, so the next measure
		// tries again.
		if (0 != parentWidth) {
			// Content is capped at max_width and centred: a 1500 px parent with max 1200 and
			// margin 48 gives margin 198, and a 1080 px parent gives width 984 and margin 48.
			if (maxContentWidth < parentWidth) {
				contentWidth = maxContentWidth
				contentMargin =
					(parentWidth - maxContentWidth) / 2F + horizontalMargin
			} else {
				contentWidth = parentWidth - (2 * horizontalMargin)
				contentMargin = horizontalMargin
			}
			
			// Spans share the width minus the gaps between them: 984 px, 3 spans and a 12 px
			// divider give tiles 320 px wide and, at the 2:1 ratio, 640 px tall.
			itemWidth =
				(contentWidth - (dividerWidth * (spanCount - 1))) / spanCount
			itemHeight = itemWidth * itemRatio
			
			rectList.add(
				RectF(
					contentMargin,
					headerHeight,
					contentMargin + contentWidth,
					headerHeight + topBannerHeight
				)
			)
			
			var rangeStart = rectList.last().bottom
			
			// Rows are rounded up, so the last row may run past the bottom: 1305 px below the
			// banner over 640 px tiles gives 3 rows.
			repeat(
				ceil((measuredHeight - headerHeight - topBannerHeight) / itemHeight).toInt()
			) {
				repeat(spanCount) {
					val top = rangeStart + dividerWidth
					val left = contentMargin + itemWidth * it + (dividerWidth * it)
					rectList.add(
						RectF(left, top, left + itemWidth, top + itemHeight)
					)
				}
				
				rangeStart = rectList.last().bottom
			}
			
			postInvalidateOnAnimation()
		}
	}
	
	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		rectList.forEach {
			canvas.drawRoundRect(it, itemRectRadius, itemRectRadius, rectPaint)
		}
	}
	
	fun init(spanCount: Int, headerHeight: Float) {
		this.spanCount = spanCount
		this.headerHeight = headerHeight
	}
}
