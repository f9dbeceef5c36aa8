/*
 * Routes window insets for a status-bar layout on API 21 and above. configureApplyInsets installs
 * one cached listener that passes each view's insets to its
 * StatusBarLayoutInterface.setChildInsets. dispatchChildInsets and applyMarginInsets take insets
 * typed as Any, cast them to WindowInsetsCompat, and trim them for a left or right drawer. They
 * then either dispatch the insets to a child or write them into margins.
 */
package com.obnevik.kakaowebtoon.customview.layout.statusbar

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

@TargetApi(21)
object StatusBarLayoutCompatApi21 {
    private val themeAttrs = intArrayOf(
        android.R.attr.colorPrimaryDark
    )
    /**
     * Built once on first use and shared by every view passed to configureApplyInsets. Because the
     * listener casts its view, each such view must implement StatusBarLayoutInterface.
     */
    private var applyWindowInsetsListener: OnApplyWindowInsetsListener? = null

    fun configureApplyInsets(view: View) {
        if (ViewCompat.getFitsSystemWindows(view)) {
            if (applyWindowInsetsListener == null) {
                applyWindowInsetsListener = OnApplyWindowInsetsListener { v, insets ->
                    (v as StatusBarLayoutInterface).setChildInsets(insets, insets.systemWindowInsetTop > 0)
                    // Returns the insets unconsumed.
                    insets
                }
            }

            ViewCompat.setOnApplyWindowInsetsListener(view, applyWindowInsetsListener)
            // These flags lay the view out as if the status bar were hidden, so its content sits
            // under the bar and the listener receives the top inset.
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // Removes any listener set earlier when the view no longer fits system windows.
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
    }

    fun dispatchChildInsets(child: View, insets: Any, drawerGravity: Int) {
        var insets = insets as WindowInsetsCompat
        // LEFT zeroes the right inset and RIGHT zeroes the left; any other gravity leaves the
        // insets unchanged. For example, LEFT with (0, 63, 20, 126) becomes (0, 63, 0, 126).
        when (drawerGravity) {
            Gravity.LEFT -> insets = insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom)
            Gravity.RIGHT -> insets = insets.replaceSystemWindowInsets(0, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        }
        child.dispatchApplyWindowInsets(insets.toWindowInsets())
    }

    fun applyMarginInsets(lp: ViewGroup.MarginLayoutParams?, insets: Any, drawerGravity: Int) {
        var insets = insets as WindowInsetsCompat
        when (drawerGravity) {
            Gravity.LEFT -> insets = insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom)
            Gravity.RIGHT -> insets = insets.replaceSystemWindowInsets(0, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        }
        // A null lp leaves nothing written, though the insets are still cast and trimmed.
        lp?.leftMargin = insets.systemWindowInsetLeft
        lp?.topMargin = insets.systemWindowInsetTop
        lp?.rightMargin = insets.systemWindowInsetRight
        lp?.bottomMargin = insets.systemWindowInsetBottom
    }

    fun getTopInset(insets: Any?): Int {
        // Null insets count as a top inset of 0.
        return if (insets != null) (insets as WindowInsetsCompat).systemWindowInsetTop else 0
    }

    fun getDefaultStatusBarBackground(context: Context): Drawable? {
        val array = context.obtainStyledAttributes(themeAttrs)
        try {
            // Index 0 is colorPrimaryDark, the only attribute requested. The finally block
            // recycles the array even if getDrawable throws.
            return array.getDrawable(0)
        } finally {
            array.recycle()
        }
    }
}
