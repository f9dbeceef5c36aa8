package net.daum.android.webtoon.ui.search

import android.view.View
import android.view.ViewTreeObserver

/**
 * Once the line under the search box has its size, records the line's bottom as the point where
 * the result lists start, and stops listening.
 */
internal class AfterMeasuredListener(
        private val view: View,
        private val fragment: SearchFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.editTextBottom = view.bottom
    }
}
