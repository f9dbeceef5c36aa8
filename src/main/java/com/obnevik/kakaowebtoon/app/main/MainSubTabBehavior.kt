/*
 * Lays out the main sub-tab container under the status bar and the main top content area, and
 * hands window insets to StatusBarManager as they arrive. Both steps are skipped in the layout
 * editor, where isInEditMode is true.
 */
package com.obnevik.kakaowebtoon.app.main

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.customview.setMarginTop
import com.obnevik.kakaowebtoon.env.R

class MainSubTabBehavior : CoordinatorLayout.Behavior<ViewGroup> {
        constructor(context: Context) : this(context, null)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        override fun onApplyWindowInsets(
            coordinatorLayout: CoordinatorLayout,
            child: ViewGroup,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Insets are forwarded before super handles them, so that StatusBarManager.setInsets
            // has them when later measure passes ask for the status bar height.
            if (!coordinatorLayout.isInEditMode) {
                StatusBarManager.setInsets(insets)
            }
            return super.onApplyWindowInsets(coordinatorLayout, child, insets)
        }

        override fun onMeasureChild(
            parent: CoordinatorLayout,
            child: ViewGroup,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ): Boolean {
            if (!parent.isInEditMode) {
                val topMargin = StatusBarManager.getStatusBarHeight()
                // The margin is reset on every measure pass. For example, a status bar height of
                // 63 plus main_top_content_height resolving to 150.0 gives a top margin of 213.0.
                child.setMarginTop(topMargin + parent.resources.getDimension(R.dimen.main_top_content_height))
            }
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
        }
    }
