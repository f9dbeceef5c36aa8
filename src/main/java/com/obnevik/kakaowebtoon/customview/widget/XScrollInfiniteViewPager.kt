/*
 * Subclass of InfiniteViewPager whose constructor sets DEBUG to false and sets xScrollPriority and
 * isInScrollView to true.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.InfiniteViewPager

class XScrollInfiniteViewPager : InfiniteViewPager {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        DEBUG = false
        this.xScrollPriority = true
        this.isInScrollView = true
    }


}
