/*
 * Forwards each parallax scroll event to every direct child that implements
 * ParallaxScrollListener, passing dy and distance unchanged; other children are skipped.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.viewpager.widget.InfiniteViewPager

class ScrollableInfiniteViewPager(context: Context, attrs: AttributeSet?) : InfiniteViewPager(context, attrs), ParallaxScrollListener {

    init {
        DEBUG = false
        xScrollPriority = true
        isInScrollView = true
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {

        for (i in 0 until childCount) {

            getChildAt(i)?.let { child ->
                if (child is ParallaxScrollListener) {
                    child.onParallaxScrollBy(dy, distance)
                }
            }
        }
    }
}
