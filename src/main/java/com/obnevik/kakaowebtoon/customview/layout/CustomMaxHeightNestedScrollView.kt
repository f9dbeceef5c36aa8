/*
 * Caps a NestedScrollView's height at a share of the screen height, less the top and bottom space
 * and the heights of the siblings placed before it. It reports through isScroll whether the cap
 * was reached.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView

import com.obnevik.kakaowebtoon.customview.R

import kotlin.math.min

/**
 * scrollview maxHeight 를 화면 높이 비율로 제한함.
 * */
class CustomMaxHeightNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): NestedScrollView(context, attrs, defStyleAttr) {

    var isScroll: Boolean = false
    private var heightRatio: Float = 1f
    private var topSpace: Int = 0
    private var bottomSpace: Int = 0
    private var maxHeight: Int = 0
    private var calculateMaxHeight = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CustomMaxHeightNestedScrollView).also {
            topSpace = it.getDimensionPixelSize(R.styleable.CustomMaxHeightNestedScrollView_cmh_ns_top_space, 0)
            bottomSpace = it.getDimensionPixelSize(R.styleable.CustomMaxHeightNestedScrollView_cmh_ns_bottom_space, 0)
            heightRatio = it.getFloat(R.styleable.CustomMaxHeightNestedScrollView_cmh_ns_height_ratio, .8f)
            // e.g. a 2000 px screen with the default ratio 0.8 and 100 px of spaces gives a cap of
            // 1600 - 100 = 1500 px.
            maxHeight = (resources.displayMetrics.heightPixels * heightRatio - (topSpace + bottomSpace)).toInt()
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        val spec = MeasureSpec.getSize(heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val parent = parent
        //parent 에서 child 의 index 를 가져온 후, 각 child 들의 measuredHeight 값을 가져와서
        //scroll view 가 view 영역을 차지하기 위해 사용될 수 있는 height 영역을 계산해서 set for MaxHeight.
        if (parent is ViewGroup)
            // Sibling heights are subtracted only once, on the first measure pass with a ViewGroup
            // parent, using whatever measuredHeight they have at that moment; later changes to
            // them are not seen.
            if (!calculateMaxHeight) {
                calculateMaxHeight = true
                val index = parent.indexOfChild(this)
                for (i in 0 until index) {
                    maxHeight -= parent.getChildAt(i).measuredHeight
                }
            }

        // With no room left (a cap of zero or below), the incoming spec is passed on unchanged.
        if (maxHeight > 0) {
            heightSpec = when (mode) {
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                // The cap never raises a parent limit: AT_MOST 1200 with a cap of 1500 stays 1200.
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(min(spec, maxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(min(spec, maxHeight), MeasureSpec.EXACTLY)
                else -> heightSpec
            }
        }

        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // True only when the laid-out height equals the cap exactly.
        isScroll = height == maxHeight
    }

}
