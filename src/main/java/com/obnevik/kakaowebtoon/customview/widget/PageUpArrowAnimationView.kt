/*
 * Draws one arrow drawable that rises from the bottom of the view toward the top, in a repeating
 * cycle. onMeasure sizes the view to the drawable's intrinsic width and the given height, and
 * stores that height, which startAnimation needs before it runs. The animator's update callback
 * writes arrowY and the drawable's alpha, and onDraw only shifts the canvas by arrowY. Attaching
 * starts the cycle, detaching stops it, and each finished cycle restarts the same animator after a
 * delay.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.min

class PageUpArrowAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DEBUG = false
        private const val TAG = "pageUpArrow"
    }

    private val decelerateInterpolator = DecelerateInterpolator()
    private var arrowDrawable: Drawable? = null
    /**
     * Holds an animator from a successful start until stopAnimation clears it. onAnimationEnd
     * reads this field to decide whether to restart.
     */
    private var animator: ValueAnimator? = null

    private var viewHeight = 0
    private var animateOffset = 0.0f
    private var arrowY = 0.0f
    /**
     * Counts the repeats within one cycle: 0, 1 and 2 for the three 700 ms passes that repeatCount
     * 2 gives.
     */
    private var playCount = 0

    init {
        arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_icon_special_animation_arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (arrowDrawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val height = MeasureSpec.getSize(heightMeasureSpec)
        val width = arrowDrawable?.intrinsicWidth ?: 0
        viewHeight = height

        // The bounds are square, width by width, so the arrow's top edge sits at arrowY after the
        // translate in onDraw.
        arrowDrawable?.setBounds(0, 0, width, width)
        setMeasuredDimension(width, height)

        // Measuring can come after attach, while viewHeight was still 0 and startAnimation
        // returned without starting. An animator that is already started, including one in its
        // start delay, makes this call return early.
        startAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (arrowDrawable == null) return

        canvas.save()
        canvas.translate(0.0f, arrowY)
        arrowDrawable?.draw(canvas)
        canvas.restore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    /**
     * 애니메이션을 멈춘다.
     */
    fun stopAnimation() {
        animator?.run {
            // The field is cleared before cancel, so the onAnimationEnd that cancel triggers finds
            // null and does not restart.
            animator = null
            cancel()
        }
    }

    /**
     * 애니메이션을 시작한다.
     */
    fun startAnimation() {
        // 높이가 없거나 애니메이터가 있을 때, 애니메이터가 없거나 실행 중(시작 지연 포함)이면 시작하지 않는다.
        if ((viewHeight == 0 || animator != null) && animator?.isStarted != false) return

        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = 700
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = 2
        animator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Float
            this.animateOffset = offset
            // Fades over the last 30% of each pass: offset 0.85 gives 255*0.15/0.3 = 127, and
            // offset 1.0 gives 0.
            arrowDrawable?.alpha = if (offset >= 0.7f) ((255 * (1.0f - offset) / 0.3f).toInt()) else 255
            // Each repeat caps progress lower: 1.0, 0.85, then 0.7. Through the default decelerate
            // curve 1-(1-x)^2, the arrow stops at 0, 2.25% and 9% of viewHeight from the top.
            arrowY = viewHeight * (1.0f - decelerateInterpolator.getInterpolation(min(1.0f - (playCount * 0.15f), animateOffset)))
            postInvalidateOnAnimation()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                playCount++
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                playCount = 0
            }

            override fun onAnimationEnd(animation: Animator) {
                // Restarts with a 2000 ms delay only while the field still holds an animator.
                with(this@PageUpArrowAnimationView.animator) {
                    this?.startDelay = 2000L
                    this?.start()
                }
            }
        })
        animator.start()
        this.animator = animator
    }
}
