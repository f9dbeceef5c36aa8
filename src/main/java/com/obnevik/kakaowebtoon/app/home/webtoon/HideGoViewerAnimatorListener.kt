/*
 * Animator listener that acts only when an animation ends, setting the layout to GONE so it no
 * longer takes space in its parent.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

/**
 * Hides the given layout once the hide animation has ended.
 */
internal class HideGoViewerAnimatorListener (private val layout:FrameLayout) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.GONE
    }

    /**
     * On Android, cancelling an animator also triggers onAnimationEnd, so the layout is hidden
     * after a cancel as well.
     */
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
