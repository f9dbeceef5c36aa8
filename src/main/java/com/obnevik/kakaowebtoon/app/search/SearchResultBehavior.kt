/*
 * CoordinatorLayout behavior for a ViewGroup child. It records each window inset update in
 * StatusBarManager, then returns the result of the default behavior for the same insets. The
 * @JvmOverloads constructor lets it be created with or without an attribute set, as layout
 * inflation requires.
 */
package com.obnevik.kakaowebtoon.app.search

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import com.obnevik.kakaowebtoon.app.StatusBarManager

class SearchResultBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

    companion object {
        private const val TAG = "SearchResultBehavior"
        private const val DEBUG = false
    }

    override fun onApplyWindowInsets(
        coordinatorLayout: CoordinatorLayout,
        child: ViewGroup,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Skipped in layout editor previews, so the shared StatusBarManager is updated only at
        // runtime.
        if (!coordinatorLayout.isInEditMode) {
            StatusBarManager.setInsets(insets)
        }

        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

}
