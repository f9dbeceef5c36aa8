/*
 * A CoordinatorLayout behavior for a ViewGroup child that hands measuring and layout straight to
 * NestedViewPagerBehavior and returns its results unchanged.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.NestedViewPagerBehavior

class HomeBottomBehavior @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : NestedViewPagerBehavior(context, attrs) {

  override fun onMeasureChild(
    parent: CoordinatorLayout,
    child: ViewGroup,
    parentWidthMeasureSpec: Int,
    widthUsed: Int,
    parentHeightMeasureSpec: Int,
    heightUsed: Int
  ): Boolean {
    parent.isInEditMode
    return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: ViewGroup, layoutDirection: Int): Boolean {
    return super.onLayoutChild(parent, child, layoutDirection)
  }
}
