/*
 * Shows a single filled circle that grows from nothing to a fixed radius while sliding up to the
 * view's centre, driven by an offset usually moved from 0 to 1. The constructor reads the colours,
 * radius and starting offset from the CircleScaleView attributes and builds a private drawable. It
 * installs that drawable with setImageDrawable before applying the offset, so the drawable's
 * redraw requests reach the view. After that, setAnimateOffset and setCircleColor only forward to
 * the drawable, which stores the new value and asks for a redraw.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.obnevik.kakaowebtoon.customview.R

class CircleScaleView : AppCompatImageView {

    private var mDrawable: CircleScaleDrawable? = null
    private var mCircleColor: Int = 0
    private var mMaskCircleColor: Int = 0
    private var mRadius: Float = 0f

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attr,
        defStyleAttr
    ) {
        val arr = context.obtainStyledAttributes(attr, R.styleable.CircleScaleView)
        // Both colours fall back to the same built-in colour when the attribute is absent.
        mCircleColor =
            arr.getColor(R.styleable.CircleScaleView_csv_circle_color, 0xFFE1DDFA.toInt())
        mMaskCircleColor =
            arr.getColor(R.styleable.CircleScaleView_csv_mask_circle_color, 0xFFE1DDFA.toInt())
        val animateOffset =
            arr.getFloat(R.styleable.CircleScaleView_csv_animate_offset, 0f)
        // Read as a dimension, so it is already in pixels; with the default of 0 the circle has no
        // size at any offset.
        mRadius = arr.getDimension(R.styleable.CircleScaleView_csv_radius, 0f)

        // Every attribute has to be read before this point, because the array must not be used
        // once recycled.
        arr.recycle()

        mDrawable = CircleScaleDrawable(mCircleColor, mMaskCircleColor, mRadius)
        setImageDrawable(mDrawable)
        mDrawable?.setAnimateOffset(animateOffset)
    }

    fun setAnimateOffset(offset: Float) {
        mDrawable?.setAnimateOffset(offset)
    }

    fun setCircleColor(circleColor: Int, circleMaskColor: Int) {
        mDrawable?.setCircleColor(circleColor, circleMaskColor)
    }

    private class CircleScaleDrawable (
        circleColor: Int,
        maskCircleColor: Int,
        radius: Float
    ) : Drawable() {

        private var mCenterX: Float = 0f
        private var mCenterY: Float = 0f

        val mCirclePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val mMaskCirclePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mRadius: Float
        private var mRadiusOffset: Float = 0f
        private var mDrawPointY = 0f


        init {
            mCirclePaint.color = circleColor
            mCirclePaint.style = Paint.Style.FILL

            mMaskCirclePaint.color = maskCircleColor
            mMaskCirclePaint.style = Paint.Style.FILL

            mRadius = radius
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            val b = bounds
            // The centre is taken from the bounds' width and height only, so it is measured from
            // the canvas origin, not from bounds.left and bounds.top.
            mCenterX = b.width()/2f
            mCenterY = b.height()/2f
            // The starting drop below the centre is a quarter of the height: for a height of 200
            // the centre is 100, so the circle starts at y = 150, is at 125 for offset 0.5 and
            // reaches 100 at offset 1.
            mDrawPointY = (mCenterY * 0.5f)
        }

        override fun draw(canvas: Canvas) {
            canvas.save()
            // Both circles use the same centre and radius, and the mask circle is painted second
            // over the first. The radius grows linearly: with a radius of 40 and an offset of 0.5
            // it is 20.
            canvas.drawCircle(
                mCenterX,
                mCenterY + mDrawPointY * (1 - mRadiusOffset),
                mRadius * mRadiusOffset,
                mCirclePaint
            )
            canvas.drawCircle(
                mCenterX,
                mCenterY + mDrawPointY * (1 - mRadiusOffset),
                mRadius * mRadiusOffset,
                mMaskCirclePaint
            )
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {

        }

        override fun setColorFilter(colorFilter: ColorFilter?) {

        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        fun setAnimateOffset(animateOffset: Float) {
            // The offset is stored without clamping, so values outside 0 to 1 carry both the size
            // and the movement past their end points.
            mRadiusOffset = animateOffset
            invalidateSelf()
        }

        fun setCircleColor(circleColor: Int, circleMaskColor: Int) {
            mCirclePaint.color = circleColor
            mMaskCirclePaint.color = circleMaskColor
            invalidateSelf()
        }

    }
}
