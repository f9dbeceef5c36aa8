/*
 * Draws a speech-bubble background behind the text: a box whose ends are half-oval arcs, with a
 * triangular anchor pointing down from the center of the bottom edge. The dimensions come from
 * attributes read once in init. onDraw builds the outline each frame from the current size and
 * fills it in the background color. When the stroke width is positive it then strokes the outline
 * in the text's default color, and finally lets the text draw on top.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.obnevik.kakaowebtoon.customview.R

class AnchorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mPaint  by lazy { Paint() }
    private val mPath  by lazy { Path() }
    private val mRoundRect by lazy { RectF() }
    /**
     * Used both as the stroke width of the paint and as the inset of the bubble from the view
     * edges.
     */
    private var mStrokeWidth :  Float= 3F
    private var mBackgroundColor : Int = Color.WHITE
    private var mAnchorWidth: Float = 0F
    private var mAnchorHeight: Float = 0F
    private var mRoundBoxSize: Float = 0F

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnchorTextView)
        typedArray?.run {
            mStrokeWidth = getDimension(R.styleable.AnchorTextView_atv_anchor_stroke_width, 3F)
            mAnchorWidth = getDimension(R.styleable.AnchorTextView_atv_anchor_width, 0F)
            mAnchorHeight = getDimension(R.styleable.AnchorTextView_atv_anchor_height, 0F)
            mBackgroundColor = getColor(R.styleable.AnchorTextView_atv_backgound_color, Color.WHITE)
            mRoundBoxSize = getDimension(R.styleable.AnchorTextView_atv_round_box_size, 0F)
        }
        typedArray?.recycle()

        mPaint.apply {
            isAntiAlias = true
            strokeWidth = mStrokeWidth
        }
        mPath.apply {
            fillType = Path.FillType.WINDING
        }

    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        //获取组件的长/宽
        val horCenter = getWidth() / 2F
        val left = mStrokeWidth
        val top = mStrokeWidth
        val right = getWidth() - mStrokeWidth
        // The box ends mAnchorHeight above the bottom inset, and the anchor tip sits at the bottom
        // inset, at the horizontal center.
        val bottom = getHeight() - mStrokeWidth - mAnchorHeight
        val anchorLeft = horCenter - mAnchorWidth / 2f
        val anchorRight = horCenter + mAnchorWidth / 2f
        val anchorTop = getHeight() - mStrokeWidth
        val leftSmallCurvePoint = mRoundBoxSize / 2f
        val rightSmallCurvePoint = right - mRoundBoxSize / 2f
        mPath.run {
            reset()
            // The outline is made of separate pieces joined by moveTo jumps: the anchor and the
            // left bottom edge, then the top edge, then the right bottom edge. The two half-ovals
            // are added as their own contours, from 90 degrees sweeping 180 for the left end and
            // from 270 sweeping 180 for the right end.
            moveTo(anchorRight, bottom)
            lineTo(horCenter, anchorTop)
            lineTo(anchorLeft, bottom)
            lineTo(leftSmallCurvePoint, bottom)

            moveTo(leftSmallCurvePoint, top)
            lineTo(rightSmallCurvePoint, top)
            moveTo(rightSmallCurvePoint, bottom)
            lineTo(anchorRight, bottom)

            // 左半边小圆弧
            addArc(mRoundRect.apply {
                set(left, top, mRoundBoxSize, bottom)
            }, 90F, 180F)

            // 右半边小圆弧
            addArc(mRoundRect.apply {
                set(right - mRoundBoxSize, top, right, bottom)
            }, 270F, 180F)
        }

        mPaint.run {
            color = mBackgroundColor
            style = Paint.Style.FILL_AND_STROKE
            // With a stroke width of zero only the fill is drawn.
            if (mStrokeWidth == 0F) {
                style = Paint.Style.FILL
            }
        }

        canvas.drawPath(mPath, mPaint)
        // The contours of the path fill only the anchor triangle and the two half-ovals, so this
        // rectangle fills the middle between the arc centers.
        canvas.drawRect(leftSmallCurvePoint, top, rightSmallCurvePoint, bottom, mPaint)
        if (mStrokeWidth > 0) {
            mPaint.color = textColors.defaultColor
            mPaint.style = Paint.Style.STROKE
            canvas.drawPath(mPath, mPaint)
        }
        canvas.restore()
        // super.onDraw comes last so that the text is drawn over the bubble.
        super.onDraw(canvas)
    }
}
