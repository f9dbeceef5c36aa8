/*
 * Scales the drawable to the view's width and centres it vertically on layout, and lets callers
 * move it vertically with imageTransY. The scale from the last layout is kept and reused by
 * imageTransY, which replaces the centring shift with the given offset. A layout that yields the
 * same scale returns early. Because of that, an offset from imageTransY survives later layouts,
 * including height changes, until the width or drawable width changes.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class FitWidthTransImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Stays 1 until the first layout with a drawable, so an earlier imageTransY uses an unscaled
     * image.
     */
    private var scale = 1f
    private var scaleApplied = false
    private val transMatrix = Matrix()

    private val onLayoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            drawable?.let {
                val drawableWidth = it.intrinsicWidth
                val drawableHeight = it.intrinsicHeight

                val width = right - left
                val height = bottom - top

                val newScale = width.toFloat() / drawableWidth.toFloat()

                // The return leaves onLayoutChange entirely, leaving the current matrix untouched.
                if (scaleApplied && scale == newScale) {
                    return
                }

                scale = newScale
                scaleApplied = true

                transMatrix.setScale(scale, scale)
                // For example, width 1080 and a 720x1440 drawable give scale 1.5 and a scaled
                // height of 2160. In a 1200-high view the shift is (1200-2160)*0.5 = -480.
                transMatrix.postTranslate(0f, (height.toFloat() - drawableHeight.toFloat() * scale) * 0.5f)

                imageMatrix = transMatrix
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    fun imageTransY(transY: Float) {
        transMatrix.reset()
        transMatrix.setScale(scale, scale)
        // transY is an absolute offset from the top, not relative to the centred position.
        transMatrix.postTranslate(0f, transY)

        imageMatrix = transMatrix
    }
}
