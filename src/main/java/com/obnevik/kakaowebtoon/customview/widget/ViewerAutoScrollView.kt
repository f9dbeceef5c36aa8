/*
 * A frame that inflates an auto-scroll panel with four image buttons and animates it open and
 * closed. On the first layout it records where each button was placed, then stacks all four at a
 * point near the horizontal centre. showAutoScroll fans the buttons back out to those spots while
 * fading the panel in. hideAutoScroll pulls them back in, fades everything out and ends with the
 * view gone. Only one animator is kept, in runningAnimator, and each new call cancels the previous
 * one.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton

import com.obnevik.kakaowebtoon.customview.databinding.ViewerAutoScrollViewBinding

/**
 * Viewer's autoscroll button which is a wrapper
 */
class ViewerAutoScrollView : FrameLayout {
    private lateinit var viewBinding: ViewerAutoScrollViewBinding
    /**
     * Set after the first layout so that later layouts don't overwrite the recorded home positions
     * with the stacked ones.
     */
    private var buttonInit = false
    private var originBtn1X: Float = 0f
    private var originBtn2X: Float = 0f
    private var originBtn3X: Float = 0f
    private var originBtn4X: Float = 0f
    private var centerX: Float = 0f
    private var runningAnimator: ValueAnimator? = null
    lateinit var btn1: ImageButton
    lateinit var btn2: ImageButton
    lateinit var btn3: ImageButton
    lateinit var btn4: ImageButton
    val density: Float

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        viewBinding = ViewerAutoScrollViewBinding.inflate(LayoutInflater.from(context), this, true)
        btn1 = viewBinding.actionDown1
        btn2 = viewBinding.actionDown2
        btn3 = viewBinding.actionDown3
        btn4 = viewBinding.actionDown4

        setWillNotDraw(false)
        // Taken from the system display metrics rather than from this view's context resources.
        density = Resources.getSystem().displayMetrics.density
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stack point is half the width minus 24 dp; a width of 1080 at density 3 gives 540 - 72 =
        // 468, and integer halving drops the odd pixel of an odd width.
        centerX = (w / 2 - dpToPxFloat(24))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // onSizeChanged runs before onLayout in the same layout pass, so centerX is already set
        // when the buttons are stacked here.
        if (!buttonInit) {
            originBtn1X = btn1.x
            originBtn2X = btn2.x
            originBtn3X = btn3.x
            originBtn4X = btn4.x

            btn1.x = centerX
            btn2.x = centerX
            btn3.x = centerX
            btn4.x = centerX

            buttonInit = true
        }
    }

    /**
     * Truncates toward zero; 10 dp at density 2.625 is 26.25, which gives 26.
     */
    fun dpToPx(dp: Int)  = dpToPxFloat(dp).toInt()

    private fun dpToPxFloat(dp: Int)  = density * dp

    fun showAutoScroll(delay : Long = 0L) {
        // Listeners are removed before cancelling because cancel also fires onAnimationEnd, which
        // for a hide would set the view GONE after this show has begun.
        runningAnimator?.removeAllListeners()
        runningAnimator?.cancel()
        ValueAnimator.ofFloat(0.0f, 1.0f).also { valA ->
            val interpolator = DecelerateInterpolator()
            valA.addUpdateListener {
                val value = valA.animatedValue as Float
                // Alpha eases out over the linear progress; at a value of 0.5 it is 1 - 0.5² =
                // 0.75, so the panel is mostly visible before the buttons finish moving.
                viewBinding.autoScrollLayout.alpha = interpolator.getInterpolation(value)

                // Linear move from the stack point to each recorded home x; a value of 0 keeps the
                // button at centerX and 1 puts it home.
                btn1.x = centerX + value * (originBtn1X - centerX)
                btn2.x = centerX + value * (originBtn2X - centerX)
                btn3.x = centerX + value * (originBtn3X - centerX)
                btn4.x = centerX + value * (originBtn4X - centerX)
            }
            valA.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    this@ViewerAutoScrollView.visibility = View.VISIBLE
                    // Restores full opacity to the buttons, which a hide lowers toward 0.
                    btn1.alpha = 1.0f
                    btn2.alpha = 1.0f
                    btn3.alpha = 1.0f
                    btn4.alpha = 1.0f
                }

                override fun onAnimationEnd(animation: Animator) {

                }
            })
            valA.duration = 150
            valA.startDelay = delay
            valA.interpolator = LinearInterpolator()
            valA.start()
            runningAnimator = valA
        }

    }

    fun hideAutoScroll() {
        runningAnimator?.removeAllListeners()
        runningAnimator?.cancel()

        // Runs from 1 to 0, so the same position formula as in the show moves the buttons back
        // toward centerX.
        ValueAnimator.ofFloat(1.0f, 0.0f).also { valA ->
            val interpolator = DecelerateInterpolator()
            valA.addUpdateListener {
                val value = valA.animatedValue as Float
                viewBinding.autoScrollLayout.alpha = interpolator.getInterpolation(value)

                btn1.x = centerX + value * (originBtn1X - centerX)
                btn2.x = centerX + value * (originBtn2X - centerX)
                btn3.x = centerX + value * (originBtn3X - centerX)
                btn4.x = centerX + value * (originBtn4X - centerX)

                // The buttons fade linearly while the panel alpha follows the eased curve.
                btn1.alpha = value
                btn2.alpha = value
                btn3.alpha = value
                btn4.alpha = value
            }
            valA.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    this@ViewerAutoScrollView.visibility = View.VISIBLE

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Reached at the natural end; a following show or hide removes this listener
                    // before cancelling, so it cannot hide a view that is reappearing.
                    this@ViewerAutoScrollView.visibility = View.GONE
                }
            })
            valA.duration = 150
            valA.interpolator = LinearInterpolator()
            valA.start()
            runningAnimator = valA
        }
    }
}
