/*
 * Starts the header's ripple when the animation it listens to ends. The adapter's other callbacks
 * stay empty.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RippleAnimatorListener(private val headerContainer: HeaderRelativeLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            headerContainer.startRipple()
        }
}
