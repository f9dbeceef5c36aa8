/*
 * Scales the image so that its height fills the view, and shifts it horizontally to the centre,
 * the left edge or the right edge, as chosen by the fhiv_scaleType attribute. The image matrix is
 * recomputed on every layout change while the view is attached.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View

import com.obnevik.kakaowebtoon.customview.R

/**
 * 高度自适应，按 scaleType 水平对齐
 */
open class FitHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusBarImageView(context, attrs, defStyleAttr) {
    companion object {
        private const val SCALE_TYPE_CENTER = 0
        private const val SCALE_TYPE_LEFT = 1
        private const val SCALE_TYPE_RIGHT = 2
    }

    /**
     * 0 centres the image, 2 aligns it right, and any other value aligns it left.
     */
    private var scaleType = SCALE_TYPE_CENTER

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FitHeightImageView)
        scaleType = a.getInt(R.styleable.FitHeightImageView_fhiv_scaleType, SCALE_TYPE_CENTER)
        a.recycle()
    }

    private val onLayoutChangeListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            val resDrawable = drawable ?: return@OnLayoutChangeListener
            val drawableWidth = resDrawable.intrinsicWidth
            val drawableHeight = resDrawable.intrinsicHeight
            val rootWidth = right - left
            val rootHeight = bottom - top
            // For a 300×200 view and a 100×50 drawable the scale is 4 and the image is 400 wide,
            // so centring shifts it by (300 − 400) / 2 = −50 and right alignment shifts it by
            // −100.
            val scale = rootHeight.toFloat() / drawableHeight
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            val translateX = when (scaleType) {
                SCALE_TYPE_CENTER -> (rootWidth - drawableWidth * scale) * 0.5f
                SCALE_TYPE_RIGHT -> rootWidth - drawableWidth * scale
                else -> 0f
            }
            matrix.postTranslate(translateX, 0f)
            imageMatrix = matrix
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while the view is attached and is removed on detach.
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

}
