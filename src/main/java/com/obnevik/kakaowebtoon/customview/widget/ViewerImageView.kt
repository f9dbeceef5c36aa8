package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.ceil
import kotlin.math.min

class ViewerImageView : AppCompatImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * If an image size is set, the height follows its aspect ratio at the resolved width. For
     * example, 1080x1920 at w=540 gives 960, using integer division.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = resolveAdjustedSize(MeasureSpec.getSize(widthMeasureSpec), maxWidth, widthMeasureSpec)
        if (imageWidth != 0 && imageHeight != 0) {
            setMeasuredDimension(w, resolveAdjustedSize(if (imageWidth > 0) (imageHeight * w / imageWidth) else w, maxHeight, heightMeasureSpec))
            return
        }
        val d = drawable
        if (d != null) {
            // Without an image size, the drawable's intrinsic ratio is used, rounded up.
            setMeasuredDimension(w, resolveAdjustedSize(ceil(w.toFloat() * d.intrinsicHeight.toFloat() / d.intrinsicWidth).toInt(), maxHeight, heightMeasureSpec))
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private var imageWidth = 0
    private var imageHeight = 0

    fun setImageInfo(w: Int, h: Int) {
        imageWidth = w
        imageHeight = h
    }

    private fun resolveAdjustedSize(desiredSize: Int, maxSize: Int, measureSpec: Int): Int {
        // Without adjustViewBounds, the parent's constraints and the max sizes are ignored.
        if (!adjustViewBounds) return desiredSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var result = desiredSize
        when (specMode) {
            MeasureSpec.UNSPECIFIED ->
                /* Parent says we can be as big as we want. Just don't be larger than maxSize. */
                result = min(desiredSize, maxSize)
            MeasureSpec.AT_MOST ->
                /* Parent says we can be as big as we want, up to specSize.
                 * Don't be larger than specSize, and don't be larger than the max size.
                 */
                result = min(min(desiredSize, specSize), maxSize)
            // An exact parent size always wins over the desired size and maxSize.
            MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }
}
