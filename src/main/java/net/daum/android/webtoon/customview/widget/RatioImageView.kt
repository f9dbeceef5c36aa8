/*
 * Sizes an image view so its height follows its width times a ratio read from XML, unless the
 * parent fixes the height exactly.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import net.daum.android.webtoon.customview.R

class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val ratio: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        // Defaults to 1, which gives a square view when riv_ratio is absent.
        ratio = a.getFloat(R.styleable.RatioImageView_riv_ratio, 1f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val w = MeasureSpec.getSize(widthMeasureSpec)
            // Rounds up, so a width of 101 with ratio 0.5 gives height 51 rather than 50.
            val h = kotlin.math.ceil((w.toFloat() * ratio).toDouble()).toFloat().toInt()
            setMeasuredDimension(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
