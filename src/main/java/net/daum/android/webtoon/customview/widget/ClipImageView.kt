/*
 * Keeps the drawable scaled to the view's full width and centred vertically, and draws only the
 * part inside a rectangle supplied from outside. A layout-change listener is registered on attach
 * and removed on detach, and it rebuilds the image matrix from the new bounds after each layout.
 * setImageShowRect copies the rectangle and schedules a redraw, and onDraw clips to it. The
 * rectangle starts empty, so nothing is drawn until it is set.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class ClipImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): StatusBarImageView(context, attrs, defStyleAttr) {

    private val onLayoutChangeListener = object : OnLayoutChangeListener {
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
                val drawableWidth = it.getIntrinsicWidth()
                val drawableHeight = it.getIntrinsicHeight()
                val width = right - left
                val height = bottom - top
                // The scale is width-based only, so a taller drawable overflows vertically and a
                // shorter one leaves bands.
                val scale = width.toFloat() / drawableWidth.toFloat()

                val matrix = Matrix().apply {
                    postScale(scale, scale)
                    // For example, width 1080, a 540x800 drawable and height 1920 give scale 2.
                    // The scaled height is 1600, so the shift is round((1920-1600)*0.5) = 160.
                    postTranslate(
                        0f,
                        Math.round((height.toFloat() - drawableHeight.toFloat() * scale) * 0.5f).toFloat()
                    )
                }

                imageMatrix = matrix
            }
        }
    }

    private val imageShowRect = Rect()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is only needed while the view is attached, and removing it on detach keeps
        // it from piling up across reattachments.
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        // Restoring to the saved count undoes the clip, so drawing after this view is not limited
        // to the rectangle.
        val count = canvas.save()
        canvas.clipRect(imageShowRect)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }

    fun setImageShowRect(showRect: Rect) {
        imageShowRect.set(showRect)
        postInvalidateOnAnimation()
    }
}
