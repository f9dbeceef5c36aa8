/*
 * Fades the progress text opposite to the seek-bar animation: offset 0 shows it fully, 0.25 gives
 * alpha 0.75, and 1 hides it.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.jalvania.kakaowebtoon.databinding.ViewerManagerFragmentBinding
import com.obnevik.kakaowebtoon.customview.widget.TextSeekBar

internal class ProgressTextAlphaListener(private val binding: ViewerManagerFragmentBinding) : TextSeekBar.OnSeekBarAnimationUpdateListener {
    override fun onAnimationUpdate(offset: Float) {
        binding.progressTextView.alpha = 1 - offset
    }
}
