/*
 * A GLSurfaceView that hands every image, filter, blend, delta, display-area and background call
 * to one GLImage bound to this view. The GLImage is built in init and rebuilt on attach if it is
 * missing. Detaching from the window destroys it and clears the reference. Every public method
 * uses a null-safe call, so while the reference is null the calls do nothing and do not throw.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import com.obnevik.kakaowebtoon.customview.widget.FlipView

class GLImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs) {

    /**
     * Null only between destroy() and the next attach, which recreates it.
     */
    private var mGLImage: GLImage? = null

    init {
        mGLImage = GLImage(context).also {
            it.setGLSurfaceView(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs after a detach and reattach, since onDetachedFromWindow calls destroy() and clears
        // the field.
        if (mGLImage == null) {
            mGLImage = GLImage(context).also {
                // An IllegalStateException from binding is swallowed. mGLImage stays non-null even
                // if binding failed, so later setters still reach it.
                try {
                    it.setGLSurfaceView(this)
                } catch (e: IllegalStateException) {
                    // ignored
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Tearing down here is what makes the null check in onAttachedToWindow rebuild the GLImage
        // when the view returns.
        destroy()
    }

    fun setFilter(filter: GLImageFilter) {
        mGLImage?.setFilter(filter)
    }

    fun setImage(bitmap: Bitmap?, listener: FlipView.ImageLoadListener? = null) {
        mGLImage?.setImage(bitmap, listener)
    }

    /**
     * Both recycle flags default to true and are passed through unchanged with the two bitmaps.
     */
    fun setImage(
        bitmap: Bitmap?,
        blend: Bitmap?,
        useBitmapRecycle: Boolean = true,
        useBlendRecycle: Boolean = true
    ) {
        mGLImage?.setImage(bitmap, blend, useBitmapRecycle, useBlendRecycle)
    }

    fun setSecondImage(second: Bitmap?) {
        mGLImage?.setSecondImage(second)
    }

    fun setDelta(delta: Float, fade: Float = 0f, blurOffset: Float = 0f) {
        mGLImage?.setDelta(delta, fade, blurOffset)
    }

    fun setShowArea(widthStart: Float, widthEnd: Float, openOffset: Float = 0f) {
        mGLImage?.setShowArea(widthStart, widthEnd, openOffset)
    }

    fun setBgColor(colorR: Float, colorG: Float, colorB: Float, colorA: Float = 1f) {
        mGLImage?.setBgColor(colorR, colorG, colorB, colorA)
    }

    fun deleteImage() {
        mGLImage?.deleteImage()
    }

    fun destroy() {
        mGLImage?.destroy()
        mGLImage = null
    }

    companion object {
        private const val DEBUG = false
    }
}
