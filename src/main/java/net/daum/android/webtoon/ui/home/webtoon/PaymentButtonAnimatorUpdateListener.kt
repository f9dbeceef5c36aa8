/*
 * Drives a two-phase slide from one animator running from 0 to 1. The bottom container moves
 * first, and then the payment button moves.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.ValueAnimator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton

class PaymentButtonAnimatorUpdateListener(private val bottomContainer: FrameLayout, private val transY: Int, private val btnPayment: AppCompatButton) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val progress = animation?.animatedValue as Float

        // For example, with transY 100, the container sits at 50 when progress is 0.25, and the
        // button sits at 50 when progress is 0.75.
        if (progress < 0.5f) {
            bottomContainer.translationY = transY * (progress * 2.0f)
            btnPayment.translationY = transY.toFloat()
        } else {
            bottomContainer.translationY = transY.toFloat()
            btnPayment.translationY = transY * (1.0f - (progress - 0.5f) * 2.0f)
        }
    }
}
