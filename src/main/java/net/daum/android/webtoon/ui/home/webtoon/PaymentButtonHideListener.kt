/*
 * Finishes hiding the payment button. At animation end the bottom container's offset returns to 0,
 * and the button is set to GONE so it takes no layout space.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton

class PaymentButtonHideListener(private val bottomContainer: FrameLayout, private val btnPayment: AppCompatButton) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        bottomContainer.translationY = 0f
        btnPayment.visibility = View.GONE
    }
}
