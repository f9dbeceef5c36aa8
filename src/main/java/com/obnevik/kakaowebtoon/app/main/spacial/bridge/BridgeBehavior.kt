/*
 * A CoordinatorLayout behavior for a ViewGroup child that hands each window-insets dispatch to
 * StatusBarManager before the default handling runs and then returns what the default produces.
 */
package com.obnevik.kakaowebtoon.app.main.spacial.bridge

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import com.obnevik.kakaowebtoon.app.StatusBarManager

class BridgeBehavior @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

    override fun onApplyWindowInsets(
        coordinatorLayout: CoordinatorLayout,
        child: ViewGroup,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Layout editor previews skip the StatusBarManager call, so only a running app records
        // insets.
        if (!coordinatorLayout.isInEditMode) {
            StatusBarManager.setInsets(insets)
        }

        val appliedInsets = super.onApplyWindowInsets(coordinatorLayout, child, insets)

        return appliedInsets
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "BridgeBehavior"
    }
}
