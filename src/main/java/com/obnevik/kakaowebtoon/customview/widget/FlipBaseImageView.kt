/*
 * An ImageView that calls a listener after each onDraw and after setBackgroundResource. The
 * listener is replaced only through setImage.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 그려지거나 배경이 바뀔 때 리스너에 알려주는 ImageView
 */
class FlipBaseImageView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attr, defStyleAttr) {

    interface OnImageChangeListener {
        /**
         * ImageView가 다시 그려지거나 배경이 바뀔 때 호출
         */
        fun imageChangedInView()
    }

    private var onImageChangeListener: OnImageChangeListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        onImageChangeListener?.imageChangedInView()
    }

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        onImageChangeListener?.imageChangedInView()
    }
    /**
     * The listener is stored before the bitmap is set, so redraws caused by the new bitmap reach
     * it; passing null stops the callbacks.
     */
    fun setImage(bitmap: Bitmap?, onImageChangeListener: OnImageChangeListener?) {
        this.onImageChangeListener = onImageChangeListener
        super.setImageBitmap(bitmap)
    }
}
