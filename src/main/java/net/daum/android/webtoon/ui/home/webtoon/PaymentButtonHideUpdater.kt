/*
 * Splits one float animation into two halves. First the payment button slides to transY while the
 * bottom container is held at transY, then the container slides back from transY to 0.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.ValueAnimator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton

class PaymentButtonHideUpdater(
        private val btnPayment: AppCompatButton,
        private val transY: Int,
        private val bottomContainer: FrameLayout) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        if (animatedValue < 0.5f) {
            // For example, at 0.25 the button sits at transY * 0.5.
            btnPayment.translationY = transY * (animatedValue * 2)
            bottomContainer.translationY = transY.toFloat()
        } else {
            // For example, at 0.75 the container sits at transY * 0.5, and at 1 it reaches 0.
            val processed = transY * (1 - (animatedValue - 0.5f) * 2)
            btnPayment.translationY = transY.toFloat()
            bottomContainer.translationY = processed
        }
    }
}
