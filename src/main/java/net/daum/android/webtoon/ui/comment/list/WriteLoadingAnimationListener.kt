package net.daum.android.webtoon.ui.comment.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * The write loading loops until the comment is written: at the first repeat after that, the loop
 * stops and the loading view is dismissed.
 */
internal class WriteLoadingAnimationListener(private val fragment: CommentListFragment) : AnimatorListenerAdapter() {

    override fun onAnimationRepeat(animation: Animator) {
        if (fragment.isItemLoadingComplete) {
            fragment.writeLoadingView.stopLoadingAnimation()
            fragment.dismissWriteLoadingView()
        }
    }
}
