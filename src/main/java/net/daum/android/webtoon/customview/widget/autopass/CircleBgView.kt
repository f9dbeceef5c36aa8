/*
 * Shows two filled, stacked circles in this view's top-right corner, drawn by an inner drawable
 * whose colors, radii and inner paddings come from XML attributes. setAnimateOffset scales both
 * radii through separate interpolators and fades the outer circle with its radius, while setTransY
 * shifts both circles down. Each change redraws through invalidateSelf. In the layout editor the
 * cbv_test_offset attribute is applied so one frame of the animation can be previewed.
 */
package net.daum.android.webtoon.customview.widget.autopass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView

import net.daum.android.webtoon.customview.R

/**
 * specializing in drawable's draw area rendering
 */
class CircleBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mDrawable: CircleScaleDrawable? = null

    init {
        // Unset attributes fall back to 0 for sizes, white for the inner circle, black for the
        // outer circle and 1 for the offset.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleBgView)
        val innerTopPadding = array.getDimension(R.styleable.CircleBgView_cbv_inner_top_padding, 0f)
        val innerRightPadding = array.getDimension(R.styleable.CircleBgView_cbv_inner_right_padding, 0f)
        val innerRadius = array.getDimension(R.styleable.CircleBgView_cbv_inner_radius, 0f)
        val outerRadius = array.getDimension(R.styleable.CircleBgView_cbv_outer_radius, 0f)
        val innerColor = array.getColor(R.styleable.CircleBgView_cbv_inner_color, Color.WHITE)
        val outerColor = array.getColor(R.styleable.CircleBgView_cbv_outer_color, Color.BLACK)
        val testOffset = array.getFloat(R.styleable.CircleBgView_cbv_test_offset, 1f)
        array.recycle()

        mDrawable = CircleScaleDrawable(
            innerColor, outerColor, innerRadius,
            outerRadius, innerRightPadding, innerTopPadding
        )

        setImageDrawable(mDrawable)
        // With this view as the callback, invalidateSelf in the drawable redraws this view.
        mDrawable?.callback = this

        if (isInEditMode) {
            setAnimateOffset(testOffset)
        }
    }

    private class CircleScaleDrawable(innerCircleColor: Int,
                              outerCircleColor: Int,
                              innerRadius: Float,
                              outerRadius: Float,
                              innerRightPadding: Float,
                              innerTopPadding: Float) : Drawable() {
        private var mInnerCenterX: Float = 0.toFloat()
        private var mInnerCenterY: Float = 0.toFloat()
        private var mOuterCenterX: Float = 0.toFloat()
        private var mOuterCenterY: Float = 0.toFloat()
        private var mTransY = 0f
        /**
         * These start at 1, the fully grown state, until setAnimateOffset runs.
         */
        private var mOffset = 1f
        private var mInnerRadiusOffset: Float = 1.toFloat()
        private var mOuterRadiusOffset: Float = 1.toFloat()

        /**
         * OvershootInterpolator uses its default tension of 2, so the inner radius passes full
         * size before settling; offset 0.5 gives a factor of 1.125.
         */
        private val innerRadiusInterpolator = OvershootInterpolator()
        /**
         * A factor of 2 computes 1 - (1 - t)^4, so offset 0.5 gives 0.9375.
         */
        private val outerRadiusInterpolator = DecelerateInterpolator(2f)

        private var mInnerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var mOuterCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

        private var mInnerRadius: Float = 0.toFloat()
        private var mOuterRadius: Float = 0.toFloat()

        private var mInnerTopPadding = 0f
        private var mInnerRightPadding = 0f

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

        /**
         * Both circles share the inner center. For example, width 300, inner radius 20 and right
         * padding 5 give x 275, and top padding 10 gives y 30.
         */
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // The parent call is made first so bounds already holds the new rectangle.
            super.setBounds(left, top, right, bottom)
            val rect = this.bounds
            mOuterCenterX = rect.width().toFloat()
            mOuterCenterY = 0f
            mInnerCenterX = mOuterCenterX - mInnerRadius - mInnerRightPadding
            mInnerCenterY = mInnerRadius + mInnerTopPadding
        }

        override fun draw(canvas: Canvas) {
            canvas.save()

            // The outer circle's alpha follows its radius factor; a factor of 0.9375 gives alpha
            // 239. The outer circle is drawn first, so the inner circle lies on top.
            mOuterCirclePaint.alpha = getTransAlpha(255 * mOuterRadiusOffset)
            canvas.drawCircle(mInnerCenterX, mInnerCenterY + mTransY, mOuterRadius * mOuterRadiusOffset, mOuterCirclePaint)
            canvas.drawCircle(mInnerCenterX, mInnerCenterY + mTransY, mInnerRadius * mInnerRadiusOffset, mInnerCirclePaint)

            canvas.restore()
        }

        @Keep
        fun setAnimateOffset(animateOffset: Float) {
            this.mOffset = animateOffset
            mInnerRadiusOffset = innerRadiusInterpolator.getInterpolation(animateOffset)
            mOuterRadiusOffset = outerRadiusInterpolator.getInterpolation(mOffset)
            invalidateSelf()
        }

        fun setTransY(transY: Float) {
            mTransY = transY
            invalidateSelf()
        }

        /**
         * Alpha and color filter requests from outside have no effect; only draw sets the outer
         * paint's alpha.
         */
        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {

        }

        /**
         * TRANSLUCENT, because everything outside the circles is transparent.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        /**
         * Clamps to the paint's 0 to 255 range, so an offset outside 0 to 1 cannot push the alpha
         * out of range; -10 gives 0 and 300 gives 255.
         */
        fun getTransAlpha(value: Float): Int {
            return when {
                value <= 0f -> 0
                value >= 255f -> 255
                else -> value.toInt()
            }
        }
    }

    /**
     * Forwards to the drawable, which stores the value and redraws; nothing happens if the
     * drawable is null.
     */
    fun setAnimateOffset(offset: Float) {
        mDrawable?.setAnimateOffset(offset)
    }

    fun setTransY(transY: Float) {
        mDrawable?.setTransY(transY)
    }
}
