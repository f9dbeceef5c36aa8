/*
 * A CoordinatorLayout behavior that hands window insets to StatusBarManager and pushes the
 * underStatusBar view down by the status bar height before measurement. Both steps are skipped in
 * the layout editor's edit mode.
 */
package com.obnevik.kakaowebtoon.app.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.StatusBarManager

class HomeBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

    override fun onApplyWindowInsets(
            coordinatorLayout: CoordinatorLayout, child: ViewGroup, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        if (coordinatorLayout.isInEditMode.not()) {
            StatusBarManager.setInsets(insets)
        }
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    override fun onMeasureChild(
            parent: CoordinatorLayout, child: ViewGroup, parentWidthMeasureSpec: Int, widthUsed: Int,
            parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        if (parent.isInEditMode.not()) {
            // The margin is set during each measure pass, before the parent measures the child, so
            // it uses whatever height StatusBarManager reports at that moment.
            child.findViewById<View>(R.id.underStatusBar).let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = StatusBarManager.getStatusBarHeight()
            }
            // Returning false lets CoordinatorLayout measure the child itself, now with the
            // updated margin.
            return false
        } else
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "HomeBehavior"
    }
}
