/*
 * Draws a two-circle pulse, an inner circle and an outer circle sharing one centre, whose radii
 * and transparency all follow a single animation offset. The constructor reads the colours, radius
 * and starting offset from the CircleScaleWaveView attributes, then installs the drawable and
 * applies the offset. setAnimateOffset runs the offset through three separate easing curves and
 * caches the results, so draw only reads cached numbers plus the raw offset. Attaching the view to
 * a window sets the drawable's callback and detaching clears it, so redraw requests only reach a
 * view that is on screen.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.animation.PathInterpolatorCompat
import com.obnevik.kakaowebtoon.customview.R

class CircleScaleWaveView : AppCompatImageView {

    private var mDrawable: CircleScaleWaveDrawable? = null
    private var mInnerCircleColor: Int = 0
    private var mOuterCircleColor: Int = 0
    private var mRadius: Float = 0f

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attr,
        defStyleAttr
    ) {
        val arr = context.obtainStyledAttributes(attr, R.styleable.CircleScaleWaveView)
        mInnerCircleColor =
            arr.getColor(R.styleable.CircleScaleWaveView_cswv_inner_circle_color, 0xFFE1DDFA.toInt())
        mOuterCircleColor =
            arr.getColor(R.styleable.CircleScaleWaveView_cswv_outer_circle_color, 0xFF6853E7.toInt())
        val animateOffset =
            arr.getFloat(R.styleable.CircleScaleWaveView_cswv_animate_offset, 0f)
        mRadius = arr.getDimension(R.styleable.CircleScaleWaveView_cswv_radius, 0f)

        arr.recycle()

        // Inside apply, setImageDrawable is the view's call and setAnimateOffset is the
        // drawable's, because the drawable has its own member with that name.
        mDrawable = CircleScaleWaveDrawable(mInnerCircleColor, mOuterCircleColor, mRadius).apply {
            setImageDrawable(this)
            setAnimateOffset(animateOffset)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val drawable = mDrawable
        // The drawable's callback is set only when none is present. This puts it back after a
        // detach cleared it, without replacing a callback already in place.
        if (drawable != null && drawable.callback == null) {
            drawable.callback = this
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the callback drops the drawable's reference to this view, and invalidateSelf
        // then has nothing to notify.
        mDrawable?.callback = null
    }

    fun setAnimateOffset(offset: Float) {
        mDrawable?.setAnimateOffset(offset)
    }

    private class CircleScaleWaveDrawable(
        innerCircleColor: Int,
        outerCircleColor: Int,
        radius: Float
    ) : Drawable() {

        /**
         * Maps the offset to the inner radius fraction. Because one control y-value is above 1,
         * the curve overshoots, for example about 1.02 at curve parameter 0.75, so the circle
         * briefly grows past mRadius.
         */
        private val innerRadiusInterpolator: Interpolator =
            PathInterpolatorCompat.create(0.05f, 0.515f, 0.21f, 1.255f)
        private val outerAlphaInterpolator: Interpolator = DecelerateInterpolator()
        private val outerRadiusInterpolator: Interpolator =
            PathInterpolatorCompat.create(0.425f, 0.135f, 0.195f, 1.295f)

        private var mCenterX: Float = 0f
        private var mCenterY: Float = 0f

        private val mInnerCirclePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mOuterCirclePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mRadius: Float
        private var mInnerRadiusOffset: Float = 0f
        private var mOuterRadiusOffset: Float = 0f
        private var mOuterAlphaOffset: Float = 0f
        private var mOffset: Float = 0f


        init {
            mInnerCirclePaint.color = innerCircleColor
            mInnerCirclePaint.style = Paint.Style.FILL

            mOuterCirclePaint.color = outerCircleColor
            mOuterCirclePaint.style = Paint.Style.FILL

            mRadius = radius
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, bottom)
            val b = bounds
            mCenterX = b.width()/2f
            mCenterY = b.height()/2f
        }

        override fun draw(canvas: Canvas) {
            canvas.save()

            // The inner alpha follows the raw offset, not an eased value: 255 × (0.9 − offset) /
            // 0.4 is at or above 255 up to offset 0.5, about 127 at 0.7, and 0 from 0.9 on. The
            // inner circle therefore stays opaque and then fades out over the second half.
            mInnerCirclePaint.alpha =
                getTransAlpha((255 * (0.9 - mOffset) / 0.4f).toFloat())
            canvas.drawCircle(
                mCenterX,
                mCenterY,
                mRadius * mInnerRadiusOffset,
                mInnerCirclePaint
            )

            // The outer alpha rises with the decelerated offset, which is 0.75 at offset 0.5 and
            // gives an alpha of 191. The outer circle is drawn after the inner one, so it covers
            // it wherever the two overlap.
            mOuterCirclePaint.alpha =
                getTransAlpha((255 * mOuterAlphaOffset))
            canvas.drawCircle(
                mCenterX,
                mCenterY,
                mRadius * mOuterRadiusOffset,
                mOuterCirclePaint
            )
            canvas.restore()
        }

        fun getTransAlpha(strokeAlphaTrans: Float): Int {
            // Clamps to the valid paint alpha range 0 to 255 and drops any fraction, so 127.5
            // becomes 127.
            return if (strokeAlphaTrans <= 0) {
                0
            } else if (strokeAlphaTrans >= 255) {
                255
            } else {
                strokeAlphaTrans.toInt()
            }
        }

        override fun setAlpha(alpha: Int) {

        }

        override fun setColorFilter(colorFilter: ColorFilter?) {

        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        fun setAnimateOffset(animateOffset: Float) {
            mOffset = animateOffset
            // All three curves are evaluated once per offset change rather than on every frame.
            // mOffset is kept as well because the inner alpha in draw uses the raw value.
            mInnerRadiusOffset = innerRadiusInterpolator.getInterpolation(animateOffset)
            mOuterRadiusOffset = outerRadiusInterpolator.getInterpolation(mOffset)
            mOuterAlphaOffset = outerAlphaInterpolator.getInterpolation(mOffset)
            invalidateSelf()
        }

    }
}
