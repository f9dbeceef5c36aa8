/*
 * Draws two filled circles near the top-right of an image view and animates their size from a
 * single offset value. CircleBgView reads radii, paddings and colors from XML attributes, builds a
 * private CircleScaleDrawable and installs it as its image. setAnimateOffset and setTransY only
 * forward to that drawable. The drawable maps the offset through an overshoot curve for the inner
 * circle and a decelerate curve for the outer circle, whose alpha follows the same curve, and it
 * redraws on each change. Centres are recomputed whenever the bounds change, so the drawable needs
 * bounds before it draws in the right place.
 */
package com.obnevik.kakaowebtoon.customview.widget.autopass

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.obnevik.kakaowebtoon.customview.R

/**
 * Draw background of circle
 */
class CircleBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Held as the concrete type so the view can call the drawable's animation setters, which a
     * plain Drawable lacks.
     */
    private var mDrawable: CircleScaleDrawable? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBgView)
        val innerTopPadding = typedArray.getDimension(R.styleable.CircleBgView_cbv_inner_top_padding, 0f)
        val innerRightPadding = typedArray.getDimension(R.styleable.CircleBgView_cbv_inner_right_padding, 0f)
        val innerRadius = typedArray.getDimension(R.styleable.CircleBgView_cbv_inner_radius, 0f)
        val outerRadius = typedArray.getDimension(R.styleable.CircleBgView_cbv_outer_radius, 0f)
        val innerColor = typedArray.getColor(R.styleable.CircleBgView_cbv_inner_color, 0xffffffff.toInt())
        val outerColor = typedArray.getColor(R.styleable.CircleBgView_cbv_outer_color, 0xff000000.toInt())
        // Used only in the layout editor to preview one frame of the animation; the default of 1
        // shows the fully grown state.
        val testOffset = typedArray.getFloat(R.styleable.CircleBgView_cbv_test_offset, 1f)
        typedArray.recycle()
        mDrawable =
            CircleScaleDrawable(
                innerColor,
                outerColor,
                innerRadius,
                outerRadius,
                innerRightPadding,
                innerTopPadding
            )
        setImageDrawable(mDrawable)
        // invalidateSelf in the drawable reaches this view through the callback, which is how each
        // offset or translation change triggers a repaint.
        mDrawable?.callback = this

        if (isInEditMode) {
            setAnimateOffset(testOffset)
        }
    }

    fun setAnimateOffset(offset: Float) {
        mDrawable?.setAnimateOffset(offset)
    }

    /**
     * Moves the circles vertically by [transY].
     */
    fun setTransY(transY: Float) {
        mDrawable?.setTransY(transY)
    }

    private class CircleScaleDrawable constructor(
        innerCircleColor: Int,
        outerCircleColor: Int,
        innerRadius: Float,
        outerRadius: Float,
        innerRightPadding: Float,
        innerTopPadding: Float
    ) : Drawable() {
        private var mOffset: Float = 1f //When offset change, innerRadiusOffset and outerRadiusOffset will be change
        /**
         * Both radius factors start at 1, so before any setAnimateOffset call the circles draw at
         * full radius and the outer one is fully opaque.
         */
        private var mInnerRadiusOffset = 1f
        private var mOuterRadiusOffset = 1f
        /**
         * The overshoot curve grows past 1 before it settles: offset 0.5 gives an inner factor of
         * 1.125, and offset 1 gives exactly 1.
         */
        private val innerRadiusInterpolator = OvershootInterpolator()
        /**
         * With factor 2 this is 1 - (1 - t)^4, so offset 0.5 gives 0.9375: the outer radius is at
         * 93.75% and its alpha is 239.
         */
        private val outerRadiusInterpolator = DecelerateInterpolator(2f)
        private var mInnerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var mOuterCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var mInnerCenterX: Float = 0f
        private var mInnerCenterY: Float = 0f
        private var mOuterCenterX: Float = 0f
        private var mOuterCenterY: Float = 0f
        private var mInnerRadius: Float = 0f
        private var mOuterRadius: Float = 0f
        private var mInnerTopPadding: Float = 0f
        private var mInnerRightPadding: Float = 0f
        private var mTransY: Float = 0f

        init {
            mInnerCirclePaint.color = innerCircleColor
            mInnerCirclePaint.style = Paint.Style.FILL
            mOuterCirclePaint.color = outerCircleColor
            mOuterCirclePaint.style = Paint.Style.FILL
            mInnerRadius = innerRadius
            mOuterRadius = outerRadius
            mInnerTopPadding = innerTopPadding
            mInnerRightPadding = innerRightPadding
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            val bounds = bounds
            val width = bounds.width()
            //The circles are centered near the top-right, shifted by the inner radius and paddings.
            //mOuterCenterX/mOuterCenterY hold the top-right corner.
            mOuterCenterX = width.toFloat()
            mOuterCenterY = 0f
            // For example, width 300, radius 40 and right padding 10 put the inner centre at x =
            // 250, y = 40 + top padding.
            mInnerCenterX = width - mInnerRadius - mInnerRightPadding
            mInnerCenterY = mInnerRadius + mInnerTopPadding
        }

        /**
         * The outer circle is painted first so the inner one lands on top, and both share the
         * inner centre plus the vertical shift.
         */
        override fun draw(canvas: Canvas) {
            canvas.save()
            // Alpha is set again on every draw because it tracks the current outer factor.
            mOuterCirclePaint.alpha = getTransAlpha(255 * mOuterRadiusOffset)
            canvas.drawCircle(mInnerCenterX, mInnerCenterY + mTransY, mOuterRadius * mOuterRadiusOffset, mOuterCirclePaint)
            canvas.drawCircle(mInnerCenterX, mInnerCenterY + mTransY, mInnerRadius * mInnerRadiusOffset, mInnerCirclePaint)
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        /**
         * Reported as translucent because the outer circle can be partly transparent and the area
         * outside the circles is left untouched.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        /**
         * The interpolated factors are cached here, so draw only has to multiply.
         */
        fun setAnimateOffset(animateOffset: Float) {
            mOffset = animateOffset
            mInnerRadiusOffset = innerRadiusInterpolator.getInterpolation(mOffset)
            mOuterRadiusOffset = outerRadiusInterpolator.getInterpolation(mOffset)
            invalidateSelf()
        }

        /**
         * The shift is applied at draw time and leaves the centres computed in setBounds
         * unchanged.
         */
        fun setTransY(transY: Float) {
            mTransY = transY
            invalidateSelf()
        }

        //Let the value of alpha into range of [0,255]
        fun getTransAlpha(value: Float): Int {
            // A negative offset makes the decelerate value negative, which clamps to 0 here; a
            // value such as 127.5 truncates to 127.
            if (value <= 0) {
                return 0
            }
            return if (value >= 255) {
                0xff
            } else value.toInt()
        }
    }
}
