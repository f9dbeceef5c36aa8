/*
 * Tracks a bottom-menu collapse animation through the fragment's flags:
 * bottomMenuCollapseAnimating is set when the animation starts, then cleared along with
 * isBottomMenuExpand when it ends. At start the startBinding viewer button is made fully opaque,
 * and at end the endBinding button is hidden.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.animation.Animator
import android.view.View
import com.jalvania.kakaowebtoon.databinding.HomeFirstPreviewFragmentBinding

class BottomMenuCollapseListener(
    private val endBinding: HomeFirstPreviewFragmentBinding,
    private val fragment: HomeFirstPreviewFragment,
    otherFragment: HomeFirstPreviewFragment,
    private val startBinding: HomeFirstPreviewFragmentBinding
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // GONE also takes the button out of layout, so it leaves no empty space once the menu is
        // collapsed.
        endBinding.nextGoViewerButton.visibility = View.GONE
        fragment.isBottomMenuExpand = false
        fragment.bottomMenuCollapseAnimating = false
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        fragment.bottomMenuCollapseAnimating = true
        startBinding.nextGoViewerButton.alpha = 1.0f
    }
}
