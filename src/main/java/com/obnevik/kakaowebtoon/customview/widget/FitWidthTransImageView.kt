/*
 * Fits the drawable's width to the view and centers it vertically on layout; callers can then move
 * it vertically with imageTransY at the current scale. The layout listener and imageTransY share
 * transMatrix, scale and matrixApplied. Once a matrix is applied, the listener recalculates only
 * when the scale changes. An offset set by imageTransY therefore survives relayouts until the view
 * width or drawable width changes.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * 이미지 가로로 꽉채우고 세로 위치를 옮길 수 있는 뷰
 */
class FitWidthTransImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Stays 1 until the first layout with a drawable, so imageTransY called earlier moves an
     * unscaled image.
     */
    private var scale = 1f
    private var matrixApplied = false
    private val transMatrix = Matrix()

    // 가로 맞춤 후 세로 중앙 정렬, 배율이 바뀔 때만 다시 계산
    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val d: Drawable = drawable ?: return
            val intrinsicWidth = d.intrinsicWidth
            val intrinsicHeight = d.intrinsicHeight
            val viewHeight = bottom - top
            val viewWidth = right - left
            val scale = viewWidth / intrinsicWidth.toFloat()
            // Relayouts with the same scale return here, so they neither re-center nor overwrite
            // an imageTransY offset.
            if(matrixApplied && this@FitWidthTransImageView.scale == scale) return
            matrixApplied = true
            this@FitWidthTransImageView.scale = scale
            transMatrix.setScale(scale, scale)
            // E.g. view 800 tall and a scaled image 1000 tall give -100, trimming equal amounts
            // top and bottom.
            transMatrix.postTranslate(0f, (viewHeight - intrinsicHeight * scale) * 0.5f)
            imageMatrix = transMatrix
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

    // 현재 배율을 유지한 채 세로로 이동
    fun imageTransY(transY: Float) {
        transMatrix.reset()
        transMatrix.setScale(scale, scale)
        // The offset is absolute from the top and does not build up across calls.
        transMatrix.postTranslate(0f, transY)
        matrixApplied = true
        imageMatrix = transMatrix
    }

}
