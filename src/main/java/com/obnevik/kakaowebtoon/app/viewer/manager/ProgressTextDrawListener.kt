/*
 * Moves the progress text to follow the seek-bar's drawn x position, shifted by half its width;
 * width / 2 is integer division, so 101 gives 50.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.jalvania.kakaowebtoon.databinding.ViewerManagerFragmentBinding
import com.obnevik.kakaowebtoon.customview.widget.TextSeekBar

internal class ProgressTextDrawListener(private val binding: ViewerManagerFragmentBinding) : TextSeekBar.OnSeekBarDrawListener{
    override fun onDraw(xPos: Float) {
        binding.progressTextView.translationX = xPos + binding.progressTextView.width / 2
    }
}
