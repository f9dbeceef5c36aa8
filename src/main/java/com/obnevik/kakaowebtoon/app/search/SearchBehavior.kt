/*
 * Forwards each window insets pass to StatusBarManager, then lets CoordinatorLayout continue with
 * the default handling.
 */
package com.obnevik.kakaowebtoon.app.search

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import com.obnevik.kakaowebtoon.app.StatusBarManager

class SearchBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

    override fun onApplyWindowInsets(coordinatorLayout: CoordinatorLayout, child: ViewGroup, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Skipped in the layout editor preview, where isInEditMode is true.
        if(!coordinatorLayout.isInEditMode) {
            StatusBarManager.setInsets(insets)
        }
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }
}
