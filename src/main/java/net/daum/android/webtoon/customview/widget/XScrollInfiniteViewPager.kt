/*
 * Sets InfiniteViewPager's class-wide DEBUG off and turns on xScrollPriority and isInScrollView
 * for each instance.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.InfiniteViewPager

class XScrollInfiniteViewPager(context: Context, attrs: AttributeSet?) : InfiniteViewPager(context, attrs) {

    init {
        InfiniteViewPager.DEBUG = false
        xScrollPriority = true
        isInScrollView = true
    }
}
