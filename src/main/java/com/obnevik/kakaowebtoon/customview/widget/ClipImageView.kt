/*
 * Fits the drawable to the view's width and centres it vertically, recomputing the image matrix
 * after every layout pass. It also limits drawing to a rectangle given by the caller. The layout
 * listener is registered only while the view is attached to a window. The clip rectangle starts
 * empty, so nothing shows until setImageShowRect supplies an area.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class ClipImageView : StatusBarImageView {

    // Scales the drawable to the view width and centers it vertically
    private val onLayoutChangeListener = View.OnLayoutChangeListener{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        val drawable = drawable ?: return@OnLayoutChangeListener

        val initWidth = drawable.intrinsicWidth
        val initHeight = drawable.intrinsicHeight
        // For example, a view 1080 wide and 1200 tall with a 540×800 drawable gives a scale of 2
        // and a scaled height of 1600. The shift is then round((1200 − 1600) × 0.5) = −200, so the
        // overflow is cut off equally above and below.
        val scale = (right - left).toFloat() / initWidth.toFloat()

        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate(0F, Math.round(((bottom -top) - initHeight * scale) * 0.5F).toFloat())

        imageMatrix = matrix
    }

    private val imageShowRect = Rect()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        // Saving before the clip and restoring to that count afterwards keeps the clip from
        // affecting anything drawn after this view.
        val saveCount = canvas.save()
        canvas.clipRect(imageShowRect)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    fun setImageShowRect(showRect: Rect) {
        // The rectangle's values are copied, so later changes to the caller's Rect do not change
        // the clip until this method is called again.
        imageShowRect.set(showRect)
        postInvalidateOnAnimation()
    }

}
