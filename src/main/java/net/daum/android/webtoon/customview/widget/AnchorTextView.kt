/*
 * Draws a speech-bubble background behind the text: a rounded bar with a small pointer at its
 * bottom center. The bubble is filled with the background color, then outlined in the text's
 * default color when the stroke width is positive. The bubble is inset by the stroke width, and
 * the anchor height is reserved at the bottom for the pointer. The text itself is drawn last, on
 * top.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

import net.daum.android.webtoon.customview.R

class AnchorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val mPaint = Paint()
    private val mPath = Path()
    private val mRoundRect = RectF()

    private val mStrokeWidth: Float
    private val mBackgroundColor: Int
    private val mAnchorWidth: Float
    private val mAnchorHeight: Float
    private val mRoundBoxSize: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnchorTextView)
        // The stroke width defaults to 3 pixels when the attribute is absent.
        mStrokeWidth = typedArray.getDimension(R.styleable.AnchorTextView_atv_anchor_stroke_width, 3f)
        mAnchorWidth = typedArray.getDimension(R.styleable.AnchorTextView_atv_anchor_width, 0f)
        mAnchorHeight = typedArray.getDimension(R.styleable.AnchorTextView_atv_anchor_height, 0f)
        mBackgroundColor = typedArray.getColor(R.styleable.AnchorTextView_atv_backgound_color, Color.WHITE)
        mRoundBoxSize = typedArray.getDimension(R.styleable.AnchorTextView_atv_round_box_size, 0F)
        typedArray.recycle()
        mPaint.apply {
            isAntiAlias = true
            strokeWidth = mStrokeWidth
        }
        mPath.fillType = Path.FillType.WINDING
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        val left = mStrokeWidth
        val right = width.toFloat() - mStrokeWidth
        val top = mStrokeWidth
        // Example: with height 60, stroke 3 and anchor height 10, the bar bottom is 47 and the
        // pointer tip reaches 57.
        val bottom = height.toFloat() - mStrokeWidth - mAnchorHeight

        val hCenter = width / 2f
        val anchorHalfWidth = mAnchorWidth / 2f

        // The straight edges run between the centers of the two end caps; width 200, stroke 3 and
        // box size 40 give leftPos 20 and rightPos 177.
        val leftPos = mRoundBoxSize / 2f
        val rightPos = right - leftPos

        // Speech-bubble outline: anchor at the bottom center, rounded ends on both sides.
        mPath.apply {
            reset()
            // The path is built from separate open pieces (pointer, top edge, bottom edges and two
            // half-circle arcs), so stroking traces only the outer outline.
            moveTo(hCenter + anchorHalfWidth, bottom)
            lineTo(hCenter, height.toFloat() - mStrokeWidth)
            lineTo(hCenter - anchorHalfWidth, bottom)
            lineTo(leftPos, bottom)
            moveTo(leftPos, top)
            lineTo(rightPos, top)
            moveTo(rightPos, bottom)
            lineTo(hCenter + anchorHalfWidth, bottom)
            mRoundRect.set(left, top, mRoundBoxSize, bottom)
            // The arc starts at 90 degrees and sweeps 180, covering the left half of the oval from
            // bottom through left to top; the next arc mirrors it on the right.
            addArc(mRoundRect, 90f, 180f)
            mRoundRect.set(right - mRoundBoxSize, top, right, bottom)
            addArc(mRoundRect, 270f, 180f)
        }

        mPaint.apply {
            color = mBackgroundColor
            style = Paint.Style.FILL_AND_STROKE
            // A paint stroke width of 0 means a hairline, so plain fill is used to avoid drawing
            // one.
            if (mStrokeWidth == 0f) {
                style = Paint.Style.FILL
            }
        }

        canvas.drawPath(mPath, mPaint)
        // The middle body is filled as a separate rectangle and is never stroked, so no seams
        // appear between the pieces.
        canvas.drawRect(leftPos, top, rightPos, bottom, mPaint)
        if (mStrokeWidth > 0) {
            mPaint.apply {
                color = textColors.defaultColor
                style = Paint.Style.STROKE
            }
            canvas.drawPath(mPath, mPaint)
        }
        canvas.restore()
        // The text is drawn after the bubble, so it appears on top.
        super.onDraw(canvas)
    }
}
