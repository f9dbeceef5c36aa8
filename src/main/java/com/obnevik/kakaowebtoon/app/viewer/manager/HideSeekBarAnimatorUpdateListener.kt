/*
 * Copies each frame's animated value onto the seek-bar container's alpha; the animator must emit
 * Floats, or the cast throws ClassCastException.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import android.animation.ValueAnimator

import com.jalvania.kakaowebtoon.databinding.ViewerManagerFragmentBinding

internal class HideSeekBarAnimatorUpdateListener(private val binding: ViewerManagerFragmentBinding)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        binding.pageViewerSeekBarContainerLayout.alpha = it.animatedValue as Float
    }
}
