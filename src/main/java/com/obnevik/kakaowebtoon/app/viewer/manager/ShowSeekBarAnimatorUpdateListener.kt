/*
 * Applies each animation frame's value to the seek-bar container's alpha, just as the hide
 * listener does; a non-Float animated value throws on the cast.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import android.animation.ValueAnimator

import com.jalvania.kakaowebtoon.databinding.ViewerManagerFragmentBinding

internal class ShowSeekBarAnimatorUpdateListener(private val binding: ViewerManagerFragmentBinding)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        binding.pageViewerSeekBarContainerLayout.alpha = it.animatedValue as Float
    }
}
