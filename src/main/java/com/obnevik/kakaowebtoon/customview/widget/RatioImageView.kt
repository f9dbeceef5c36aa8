/*
 * Image view whose height follows its width by the riv_ratio attribute, which defaults to 1,
 * unless the parent fixes the height exactly.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.ceil

class RatioImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {

    private val ratio: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratio = typedArray.getFloat(R.styleable.RatioImageView_riv_ratio, 1f)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // Height becomes the width spec size times ratio, rounded up: width 301 with ratio 1.5
        // gives 451.5, so 452. The width spec size is used whatever its mode.
        if (heightSpecMode != View.MeasureSpec.EXACTLY) {
            val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(widthSpecSize, ceil(widthSpecSize * ratio).toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
