/*
 * A clickable overlay that fades a guide in and out by driving every animated child from a single
 * offset between 0 and 1. The child views are looked up by id once inflation finishes.
 * showGuideView and hideGuideView each run a 400 ms linear animator, forward or reverse, that
 * feeds setAnimateOffset. That method sets the circle background's offset, an accelerated text
 * alpha and a background alpha. The overlay becomes visible when the show animation starts and
 * GONE when the hide animation ends, and adjustViews shifts the text, target and circle vertically
 * together.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.autopass.CircleBgView

class AutoPassGuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val Tag = "AutoPassGuideView"
    }

    /**
     * With factor 2 the curve is offset to the fourth power, so text alpha at offset 0.5 is only
     * 0.0625 and the text appears late.
     */
    private val textInterpolator = AccelerateInterpolator(2f)
    /**
     * These references stay null until onFinishInflate runs. Every use goes through ?., so a
     * missing id simply skips that view.
     */
    private var mCircleBgView: CircleBgView? = null
    private var mTextLayout: LinearLayout? = null
    private var mBgView: View? = null
    private var mTargetView: View? = null

    init {
        // Being clickable lets the overlay consume touches instead of passing them to views
        // underneath.
        isClickable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mCircleBgView = findViewById(R.id.id_bg_circle)
        mTextLayout = findViewById(R.id.id_layout_text)
        mTargetView = findViewById(R.id.id_target)
        mBgView = findViewById(R.id.id_bg_color)
    }

    fun adjustViews(transY: Float) {
        mTextLayout?.translationY = transY
        mTargetView?.translationY = transY
        mCircleBgView?.setTransY(transY)
    }

    fun showGuideView() {
        // Resetting to 0 first keeps the previous fully shown state from flashing before the first
        // animator update.
        setAnimateOffset(0f)
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { setAnimateOffset(it.animatedValue as Float) }
            addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
            interpolator = LinearInterpolator()
            duration = 400L
        }
        valueAnimator.start()
    }

    fun hideGuideView() {
        // The reverse run starts at 1, so the first update shows the guide fully before fading it
        // out.
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { setAnimateOffset(it.animatedValue as Float) }
            addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }
            })
            interpolator = LinearInterpolator()
            duration = 400L
        }
        valueAnimator.start()
    }

    private fun setAnimateOffset(offset: Float) {
        val animateOffset = offset
        mCircleBgView?.setAnimateOffset(animateOffset)

        mTextLayout?.alpha = textInterpolator.getInterpolation(offset)
        // Background reaches full opacity at the halfway point
        mBgView?.alpha = if(offset < 0.5f) offset * 2 else 1f

    }

}
