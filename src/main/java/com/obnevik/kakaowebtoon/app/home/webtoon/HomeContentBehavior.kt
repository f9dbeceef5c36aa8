/*
 * Places a CoordinatorLayout child below the status bar by setting its top margin to the status
 * bar height on every measure pass, then measures it the default way.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.obnevik.kakaowebtoon.app.StatusBarManager

class HomeContentBehavior @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

  override fun onMeasureChild(
    parent: CoordinatorLayout,
    child: ViewGroup,
    parentWidthMeasureSpec: Int,
    widthUsed: Int,
    parentHeightMeasureSpec: Int,
    heightUsed: Int
  ): Boolean {
    // This is skipped in the layout editor preview.
    if (!parent.isInEditMode) {
      // CoordinatorLayout children carry CoordinatorLayout.LayoutParams, a MarginLayoutParams
      // subclass, so this cast holds for them.
      with (child.layoutParams as ViewGroup.MarginLayoutParams) {
        topMargin = StatusBarManager.getStatusBarHeight()
      }
    }
    return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
  }
}
