/*
 * Lays out the splash container inside a CoordinatorLayout. On each measure pass it pushes the
 * container's first child down by the top status bar inset plus a header height dimension, and it
 * hands incoming window insets to StatusBarManager. Both steps are skipped in the layout editor.
 */
package com.obnevik.kakaowebtoon.app.splash

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.get
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.env.R

internal class SplashBehavior @JvmOverloads
constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {



    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: ViewGroup,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        if (parent.isInEditMode) {
            return false
        }
        // child[0] throws IndexOutOfBoundsException if the container has no children, so the
        // layout must hold at least one.
        val headerContainer = child[0]
        val headerHeight = StatusBarManager.insetTop + child.resources.getDimension(R.dimen.main_header_height_add_2dp).toInt()
        val lp = headerContainer.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = headerHeight
        headerContainer.layoutParams = lp
        // Returning super's result lets CoordinatorLayout measure the child normally with the
        // margin just set.
        return super.onMeasureChild(
            parent,
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    override fun onApplyWindowInsets(coordinatorLayout: CoordinatorLayout, child: ViewGroup, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (!coordinatorLayout.isInEditMode) {
            StatusBarManager.setInsets(insets)
        }
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    companion object {
        private const val DEBUG = false
        private const val TAG = "SplashBehavior"
    }
}
