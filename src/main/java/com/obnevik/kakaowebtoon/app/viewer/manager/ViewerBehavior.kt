/*
 * Keeps the viewer's top title and navigation buttons clear of the system bars and display
 * cutouts. onApplyWindowInsets stores the insets in StatusBarManager. Each measure pass reads
 * those values back to pad the title and set the button margins. Sizing itself is left to
 * CoordinatorLayout.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout
import com.obnevik.kakaowebtoon.util.margin

class ViewerBehavior(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<StatusBarConstraintLayout>(context, attrs) {

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: StatusBarConstraintLayout,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        val statusBarHeight = StatusBarManager.getStatusBarHeight()
        // Looked up as non-null, unlike the buttons below, so the child layout must contain this
        // view.
        val topTitleView = child.findViewById<View>(R.id.id_top_title)

        topTitleView.setPadding(
            StatusBarManager.insetLeft,
            statusBarHeight,
            StatusBarManager.insetRight,
            0
        )

        // Only the left margin changes; the other three keep their current values, or become 0 if
        // the params are not margin params. With no left inset, the margin is just 12dp.
        child.findViewById<View?>(R.id.viewerPrevButton)?.apply {
            margin(
                left = StatusBarManager.insetLeft + 12.dpToPx,
                top = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                right = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                bottom = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
        }

        // Mirrors the previous button on the right side, with the same fallback to 0.
        child.findViewById<View?>(R.id.viewerNextButton)?.apply {
            margin(
                left = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                top = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                right = StatusBarManager.insetRight + 12.dpToPx,
                bottom = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
        }

        // All four margins are overwritten. For example, a 24px status bar at 3x density gives a
        // top margin of 30 + 24 = 54px.
        child.findViewById<View?>(R.id.viewerSettingCloseButton)?.apply {
            margin(
                left = 0,
                top = 10.dpToPx + statusBarHeight,
                right = StatusBarManager.insetRight + 18.dpToPx,
                bottom = 0
            )
        }
        // False lets CoordinatorLayout measure the child in its default way after these
        // adjustments.
        return false
    }

    override fun onApplyWindowInsets(
        coordinatorLayout: CoordinatorLayout,
        child: StatusBarConstraintLayout,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Stores the insets before passing them on, so the next measure pass uses current values.
        StatusBarManager.setInsets(insets)
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    companion object {
        private const val TAG = "ViewerBehavior"
        private const val DEBUG = false
    }
}
