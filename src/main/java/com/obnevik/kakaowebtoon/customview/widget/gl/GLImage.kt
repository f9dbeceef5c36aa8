/*
 * Wraps a GLSurfaceView around one GLImageRenderer and keeps the filter passed to it. Construction
 * throws IllegalStateException when the device reports no OpenGL ES 2.0 support. Every setter
 * forwards to the renderer or the current filter, then asks the view to redraw, because the view
 * renders only when dirty. Until setGLSurfaceView receives a view, those redraw requests do
 * nothing.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import com.obnevik.kakaowebtoon.customview.widget.FlipView

class GLImage(context: Context) {
    private var glSurfaceView: GLSurfaceView? = null

    private var renderer: GLImageRenderer? = null
    private var filter: GLImageFilter

    init {
        if (!supportsOpenGLES2(context)) {
            throw IllegalStateException("OpenGL ES 2.0 is not supported on this phone.")
        }

        filter = GLImageFilter()
        renderer = GLImageRenderer(filter)
    }

    private fun supportsOpenGLES2(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val configurationInfo = activityManager.deviceConfigurationInfo
        return configurationInfo.reqGlEsVersion >= 0x20000
    }

    /**
     * GLSurfaceView needs the client version and config chooser set before setRenderer, and
     * accepts setRenderer only once per view. Passing null skips setup and just clears the
     * reference. The config asks for 8-bit RGBA, a 16-bit depth buffer and no stencil.
     */
    fun setGLSurfaceView(view: GLSurfaceView?) {
        view?.let {
            it.setEGLContextClientVersion(2)
            it.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            it.holder?.setFormat(PixelFormat.RGBA_8888)
            it.setRenderer(renderer)
            it.renderMode =  GLSurfaceView.RENDERMODE_WHEN_DIRTY
            it.requestRender()
        }

        this.glSurfaceView = view
    }

    fun setFilter(filter: GLImageFilter) {
        // The old filter is not destroyed here, where no GL context is current: the renderer
        // destroys it on the GL thread when it swaps in the new one.
        this.filter = filter

        renderer?.setFilter(this.filter)

        requestRender()
    }

    fun setImage(
        bitmap: Bitmap?, listener: FlipView.ImageLoadListener?
    ) {
        renderer?.setImageBitmap(bitmap, listener)

        requestRender()
    }
    fun setImage(
        bitmap: Bitmap?, blend: Bitmap?, useBitmapRecycle: Boolean = true, useBlendRecycle: Boolean = true
    ) {
        // Only this overload turns fit-width on; the single-bitmap overload leaves the renderer's
        // setting unchanged.
        renderer?.setFitWidth(true)
        renderer?.setImageBitmap(bitmap, blend, useBitmapRecycle, useBlendRecycle)

        requestRender()
    }
    fun setSecondImage(
        bitmap: Bitmap?
    ) {
        renderer?.setSecondImageBitmap(bitmap)

        requestRender()
    }
    fun deleteImage() {
        renderer?.deleteImage()

        requestRender()
    }

    // 페이지 플립용 파라미터 설정
    fun setDelta(delta: Float, fade: Float, blurOffset: Float) {
        // Goes to whichever filter is current at call time, so values set before setFilter stay on
        // the replaced filter.
        filter.setDelta(delta, fade, blurOffset)

        requestRender()
    }
    fun setBgColor(colorR: Float, colorG: Float, colorB: Float, colorA: Float) {
        filter.setBgColor(colorR, colorG, colorB, colorA)
        renderer?.setBackgroundColor(colorR, colorG, colorB)

        requestRender()
    }
    fun setShowArea(widthStart: Float, widthEnd: Float, openOffset: Float) {
        filter.setShowArea(widthStart, widthEnd)
        renderer?.animateViewPortCenterToTop(openOffset)

        requestRender()
    }

    private fun requestRender() {
        glSurfaceView?.let {
            if (it != null) {
                it.requestRender()
            }
        }
    }

    /**
     * The view reference is cleared first, so nothing below triggers a redraw. Afterwards renderer
     * calls do nothing, while filter calls still reach the filter.
     */
    fun destroy() {
        setGLSurfaceView(null)

        filter.destroy()
        renderer?.deleteImage()
        renderer?.destroy()
        renderer = null
    }
}
