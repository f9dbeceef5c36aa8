/*
 * Turns an ImageView into a circle that grows and rises as an offset goes from 0 to 1, drawn by a
 * private drawable installed at construction. Attributes supply the two fill colors, the full
 * radius and the starting offset. The public setters only forward to that drawable, which redraws
 * itself. At offset 0 the radius is zero and the center sits a quarter of the height below the
 * middle; at 1 the full radius is drawn at the center.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.IntRange
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import net.daum.android.webtoon.customview.R

/**
 * Circle scale view with scaling animation
 */
class CircleScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var mCircleColor: Int = 0
    private var mMaskCircleColor: Int = 0
    private var mRadius: Float = 0f
    private var mDrawable: CircleScaleDrawable? = null

    init {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleScaleView)
        mCircleColor = typedArray.getColor(R.styleable.CircleScaleView_csv_circle_color, -0x1e2206)
        mMaskCircleColor = typedArray.getColor(R.styleable.CircleScaleView_csv_mask_circle_color, -0x1e2206)
        // Applied only after the drawable is installed, because the drawable holds the offset.
        val radiusOffset = typedArray.getFloat(R.styleable.CircleScaleView_csv_animate_offset, 0f)
        mRadius = typedArray.getDimension(R.styleable.CircleScaleView_csv_radius, 0f)
        typedArray.recycle()

        mDrawable = CircleScaleDrawable(mCircleColor, mMaskCircleColor, mRadius)
        setImageDrawable(mDrawable)
        mDrawable?.setAnimateOffset(radiusOffset)
    }

    fun setAnimateOffset(offset: Float) {
        mDrawable?.let {
            it.setAnimateOffset(offset)
        }
    }

    fun setCircleColor(circleColor: Int, circleMaskColor: Int) {
        mDrawable?.let {
            it.setCircleColor(circleColor, circleMaskColor)
        }
    }

    /**
     * Both circles share the same center and radius; the mask circle is painted over the base
     * circle.
     */
    private class CircleScaleDrawable(circleColor: Int, maskCircleColor: Int, private val mRadius: Float) : Drawable() {
        val mCirclePaint:Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val mMaskCirclePaint:Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var mCenterX: Float = 0.toFloat()
        private var mCenterY: Float = 0.toFloat()
        /**
         * A quarter of the bounds height is how far below center the circle starts. With height
         * 100, offset 0 gives y=75 and radius 0, offset 0.5 gives y=62.5 and half the radius, and
         * offset 1 gives y=50 and the full radius.
         */
        private var mDrawPointY: Float = 0.toFloat()
        private var mRadiusOffset: Float = 0.toFloat()

        init {

            mCirclePaint.color = circleColor
            mCirclePaint.style = Paint.Style.FILL

            mMaskCirclePaint.color = maskCircleColor
            mMaskCirclePaint.style = Paint.Style.FILL
        }

        /**
         * The center is computed from width and height alone, so the bounds' left and top are not
         * added. Before any bounds are set, the center is (0, 0).
         */
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            val rect = bounds
            mCenterX = rect.width() / 2f
            mCenterY = rect.height() / 2f

            mDrawPointY = mCenterY * 0.5f
        }

        override fun draw(canvas: Canvas) {

            canvas.save()

            canvas.drawCircle(mCenterX, mCenterY + mDrawPointY * (1f - mRadiusOffset), mRadius *
                mRadiusOffset, mCirclePaint)
            canvas.drawCircle(mCenterX, mCenterY + mDrawPointY * (1f - mRadiusOffset), mRadius *
                mRadiusOffset, mMaskCirclePaint)

            canvas.restore()
        }

        override fun setAlpha(@IntRange(from = 0, to = 255) alpha: Int) {

        }

        override fun setColorFilter(colorFilter: ColorFilter?) {

        }

        /**
         * Reported as translucent because everything outside the circles is left transparent.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        /**
         * Kept through code shrinking so it can still be reached by name at run time.
         */
        @Keep
        fun setAnimateOffset(animateOffset: Float) {
            mRadiusOffset = animateOffset
            invalidateSelf()
        }

        /**
         * Changes both fill colors and schedules a redraw through invalidateSelf.
         */
        fun setCircleColor(circleColor: Int, circleMaskColor: Int) {
            mCirclePaint.color = circleColor
            mMaskCirclePaint.color = circleMaskColor
            invalidateSelf()
        }
    }

    companion object {
        private val Tag = "CircleScaleView"
    }

}
