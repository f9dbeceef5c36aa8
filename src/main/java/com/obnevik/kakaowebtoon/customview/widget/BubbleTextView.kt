/*
 * Draws a speech-bubble background behind the TextView's text: a filled rounded box plus a
 * triangular arrow on its top or bottom edge. The constructor reads the arrow size, colour, corner
 * radius, margins, side and gravity from XML attributes. It also grows the padding by the arrow
 * height so the text stays inside the box. onDraw rebuilds one Path from the current width and
 * height, fills it with the background paint, and then lets the superclass draw the text on top.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R

class BubbleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath = Path()

    /**
     * 背景色
     */
    private var mBackgroundColor: Int

    /**
     * 箭头是否为顶部
     */
    private var mAnchorIsTop: Boolean

    /**
     * 箭头宽
     */
    private var mAnchorWidth: Float

    /**
     * 箭头高
     */
    private var mAnchorHeight: Float

    /**
     * 背景框圆角角度
     */
    private var mBoxRadius: Float

    /**
     * 箭头右侧边距
     */
    private var mAnchorEndMargin: Float

    /**
     * 箭头左侧边距
     */
    private var mAnchorStartMargin: Float

    /**
     * 箭头位置
     */
    private var mAnchorGravity: Int

    /**
     * Without attributes the defaults are a zero-sized arrow, square corners, a white fill and an
     * arrow on the top at the end edge.
     */
    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView)
        mAnchorWidth = typedArray.getDimension(R.styleable.BubbleTextView_btv_anchor_width, 0f)
        mAnchorHeight = typedArray.getDimension(R.styleable.BubbleTextView_btv_anchor_height, 0f)
        mBackgroundColor = typedArray.getColor(R.styleable.BubbleTextView_btv_background_color, Color.WHITE)
        mBoxRadius = typedArray.getDimension(R.styleable.BubbleTextView_btv_box_radius, 0f)
        mAnchorEndMargin = typedArray.getDimension(R.styleable.BubbleTextView_btv_anchor_end_margin, 0f)
        mAnchorStartMargin = typedArray.getDimension(R.styleable.BubbleTextView_btv_anchor_start_margin, 0f)
        mAnchorIsTop = typedArray.getBoolean(R.styleable.BubbleTextView_btv_anchor_is_top, true)
        mAnchorGravity = typedArray.getInt(R.styleable.BubbleTextView_btv_anchor_gravity, GRAVITY_END)
        typedArray.recycle()

        mPaint.color = mBackgroundColor
        mPaint.style = Paint.Style.FILL
        mPath.fillType = Path.FillType.WINDING

        // In the layout editor, fixed dp sizes replace the attribute values, so the preview always
        // shows a visible arrow and rounded box.
        if (isInEditMode) {
            mAnchorWidth = 9f.dpToPx
            mAnchorHeight = 6f.dpToPx
            mAnchorEndMargin = 15f.dpToPx
            mBoxRadius = 8f.dpToPx
        }

        // Top padding grows by the arrow height so the text starts below the arrow strip; for
        // example, 10px padding with a 6px arrow becomes 16px.
        if (mAnchorIsTop) {
            setPadding(
                paddingLeft,
                (paddingTop + mAnchorHeight).toInt(),
                paddingRight,
                paddingBottom
            )
        } else {
            // Top and bottom padding both grow by the arrow height, matching onDraw, where the box
            // is inset by anchorHeight at both ends in this case.
            setPadding(
                paddingLeft,
                (paddingTop + mAnchorHeight).toInt(),
                paddingRight,
                (paddingBottom + mAnchorHeight).toInt())

        }
    }

    override fun onDraw(canvas: Canvas) {
        val viewHeight = height.toFloat()
        val viewWidth = width.toFloat()
        val anchorWidth = mAnchorWidth
        val anchorHalfWidth = anchorWidth / 2
        val anchorHeight = mAnchorHeight
        // baseX is the right corner of the arrow's base: the base spans baseX - anchorWidth to
        // baseX and the tip sits at its midpoint. For CENTER, adding half the width puts the tip
        // exactly on width/2; unknown gravity values behave like END.
        val baseX = when(mAnchorGravity) {
            GRAVITY_START -> {
                0f
            }
            GRAVITY_END -> {
                viewWidth
            }
            GRAVITY_CENTER -> {
                width / 2f + anchorHalfWidth
            }
            else -> {
                viewWidth
            }
        }.let {
            // Only one margin is applied, and a non-zero end margin wins over the start margin.
            // Example: width 100, anchor width 9, end margin 15 gives baseX 85, tip x 80.5, base
            // from 76 to 85.
            if (mAnchorEndMargin != 0f) {
                it - mAnchorEndMargin
            } else if (mAnchorStartMargin != 0f) {
                it + mAnchorStartMargin
            } else {
                it
            }
        }
        // For a top arrow the base lies at y = anchorHeight and the tip at y = 0; for a bottom
        // arrow the base lies anchorHeight above the bottom and the tip on the bottom edge.
        val baseY = if (mAnchorIsTop) {
            anchorHeight
        } else {
            viewHeight - anchorHeight
        }
        val leftX = baseX - anchorHalfWidth
        val rightX = baseX - anchorWidth
        val centerY = if(mAnchorIsTop) 0f else baseY + anchorHeight
        val path = mPath
        // mPath is reused on every frame, so it must be cleared before the new shape is added.
        path.reset()
        path.moveTo(baseX, baseY)
        path.lineTo(leftX, centerY)
        path.lineTo(rightX, baseY)
        if (mAnchorIsTop) {
            // The box starts where the arrow's base ends, so the triangle and the box meet along
            // one edge.
            path.addRoundRect(0f, baseY, viewWidth, viewHeight, mBoxRadius, mBoxRadius, Path.Direction.CW)
        } else {
            path.addRoundRect(0f, anchorHeight, viewWidth, viewHeight - anchorHeight, mBoxRadius, mBoxRadius, Path.Direction.CW)
        }
        canvas.save()
        canvas.drawPath(mPath, mPaint)
        canvas.restore()
        // The superclass draws the text after the fill, so the text appears on top of the bubble.
        super.onDraw(canvas)
    }

    /**
     * These are the accepted values of btv_anchor_gravity.
     */
    companion object {
        /**
         * 箭头在起始位置
         */
        private const val GRAVITY_START = 0

        /**
         * 箭头在末尾位置
         */
        private const val GRAVITY_END = 1

        /**
         * 箭头在中间位置
         */
        private const val GRAVITY_CENTER = 2
    }
}
