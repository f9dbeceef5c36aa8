/*
 * Sets up an InfiniteViewPager with fixed flags when it is inflated, and passes each parallax
 * scroll event on to those direct children that listen for it.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.viewpager.widget.InfiniteViewPager

class ScrollableInfiniteViewPager : InfiniteViewPager, ParallaxScrollListener {

    /**
     * This is the only constructor, so every instance gets these flag values.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        DEBUG = false
        xScrollPriority = true
        isInScrollView = true
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        val len = childCount
        for (i in 0 until len) {
            val child = getChildAt(i)
            if (child is ParallaxScrollListener) {
                child.onParallaxScrollBy(dy, distance)
            }
        }
    }

}
