/*
 * Runs on the GLSurfaceView's GL thread and draws the current textures through one GLImageFilter.
 * Public methods called from other threads do not touch GL directly. They queue Runnables that
 * onDrawFrame drains after clearing the screen and before the filter draws. Bitmap uploads set the
 * image size used for fit-width viewport math. The single-bitmap upload also raises a flag, so the
 * load listener fires once that frame has finished rendering. Viewport changes are kept in flags
 * and applied at the start of the next frame.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.obnevik.kakaowebtoon.customview.widget.FlipView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.locks.ReentrantLock
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Renderer that draws bitmap textures through a [GLImageFilter].
 */
open class GLImageRenderer : GLSurfaceView.Renderer {
    private var backgroundRed = 0f
    private var backgroundGreen = 0f
    private var backgroundBlue = 0f
    /**
     * Surface size, set in onSurfaceChanged.
     */
    private var outputWidth = 0
    private var outputHeight = 0
    /**
     * Size of the uploaded bitmap, set by the upload tasks. It keeps the unpadded width even when
     * a padding column is added.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private var surfaceTexture: SurfaceTexture? = null
    private var filter: GLImageFilter
    private val surfaceChangedWaiter = ReentrantLock()
    private var isFitWidth = false
    private var isChangeViewPort = false
    private var transViewPortY = 0
    private var viewPortHeight = 0
    private var animateViewPort = false
    private var animateViewPortY = 0
    private var imageLoadListener: FlipView.ImageLoadListener? = null
    private var isSetImageLoading = false

    /**
     * Direct, native-order buffers are needed to pass client-side vertex arrays to GL, at 4 bytes
     * per float. The texture coordinates are filled only when an image is uploaded.
     */
    private val glCubeBuffer : FloatBuffer = ByteBuffer.allocateDirect(CUBE.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
    private val glTextureBuffer : FloatBuffer = ByteBuffer.allocateDirect(TEXTURE_COORD.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
    /**
     * Each id stays NO_IMAGE (-1) until its upload task runs, and the filter skips binding any
     * slot left at -1.
     */
    private var glTextureId = NO_IMAGE
    private var glSecondTextureId = NO_IMAGE
    private var glBlendId = NO_IMAGE

    private val runOnDraw: Queue<Runnable> = LinkedList()

    /**
     * Instantiates a new GL image renderer.
     *
     * @param filter the filter to render.
     */
    constructor(filter: GLImageFilter) {
        this.filter = filter
        glCubeBuffer.put(CUBE).position(0)
    }

    override fun onSurfaceCreated(unused: GL10, config: EGLConfig) {
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, 1f)
        filter.ifNeedInit()
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        outputWidth = width
        outputHeight = height
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUseProgram(filter.program)
        surfaceChangedWaiter.lock()
        try {
            surfaceChangedWaiter.newCondition().signalAll()
        } finally {
            surfaceChangedWaiter.unlock()
        }
    }

    override fun onDrawFrame(gl: GL10) {
        // Runs only once both a fit-width request and a nonzero image width exist. So a
        // setFitWidth made before any image loads is applied on the first frame after the upload.
        // For example, with a 1080x2340 surface and a 720x1280 image, the height is 1080/720*1280
        // = 1920 and y = (2340-1920)/2 = 210, which centres the image vertically.
        if (isFitWidth && isChangeViewPort && imageWidth != 0) {
            isChangeViewPort = false
            val newViewPortHeight = ((outputWidth / imageWidth.toFloat() // x배만큼 확대 되었을 때
                    * imageHeight).toInt()) // 높이 값이 얼마나 달라지는지 - 실제 이미지의 높이
            viewPortHeight = newViewPortHeight // 설정해야 할 viewPort 높이
            transViewPortY = (outputHeight - newViewPortHeight) / 2 // 설정해야 할 viewPort 중심 - y
            GLES20.glViewport(0, transViewPortY, outputWidth, newViewPortHeight)
        }
        // Once enabled, this viewport overrides the fit-width one on every later frame, while
        // keeping the fit-width height.
        if (animateViewPort) {
            GLES20.glViewport(0, animateViewPortY, outputWidth, viewPortHeight)
        }
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // Queued uploads and filter swaps run before the draw, so a new texture shows on this same
        // frame.
        runAll(runOnDraw)
        filter.onDraw(glTextureId, glBlendId, glCubeBuffer,
            glTextureBuffer, glSecondTextureId)
        if (surfaceTexture != null) {
            surfaceTexture!!.updateTexImage()
        }
        // glFinish blocks until the frame's GL commands have completed, so onLoaded is called only
        // after the new image has actually been drawn.
        GLES20.glFinish()
        GLES20.glFlush()
        if (isSetImageLoading) {
            imageLoadListener?.onLoaded()
            isSetImageLoading = false
        }
    }

    /**
     * The new y is transViewPortY * (1 + openOffset). With transViewPortY 210, an offset of 0.5
     * gives 315 and an offset of -1 gives 0. An offset of exactly 0 leaves the current animation
     * state unchanged.
     */
    fun animateViewPortCenterToTop(openOffset: Float) {
        if (openOffset == 0f) {
            return
        }
        animateViewPort = true
        animateViewPortY = (transViewPortY + transViewPortY * openOffset).toInt()
    }

    /**
     * Sets the flag that onDrawFrame checks, so the new viewport is computed on the GL thread at
     * the next frame.
     */
    fun setFitWidth(isFitWidth: Boolean) {
        this.isFitWidth = isFitWidth
        isChangeViewPort = true
    }

    /**
     * Set background color.
     *
     * @param red red
     * @param green green
     * @param blue blue
     */
    fun setBackgroundColor(red: Float, green: Float, blue: Float) {
        backgroundRed = red
        backgroundGreen = green
        backgroundBlue = blue
    }

    /**
     * Holds the same lock as runOnDraw while draining, so tasks queued from other threads wait
     * until this frame's batch is done.
     */
    private fun runAll(queue: Queue<Runnable>) {
        synchronized(queue) {
            while (queue.isNotEmpty()) queue.poll()?.run()
        }
    }

    /**
     * Replaces the current filter on the GL thread and destroys the old one.
     *
     * @param filter the new filter.
     */
    fun setFilter(filter: GLImageFilter) {
        // The swap runs on the GL thread because deleting the old program and compiling the new
        // one need the current context.
        runOnDraw(Runnable {
            val oldFilter = this@GLImageRenderer.filter
            this@GLImageRenderer.filter = filter
            oldFilter.destroy()
            this@GLImageRenderer.filter.ifNeedInit()
            GLES20.glUseProgram(this@GLImageRenderer.filter.program)
        })
    }

    /**
     * Delete image.
     */
    fun deleteImage() {
        // The flag is cleared both now and inside the task. If a load task is queued ahead of this
        // one, both run in the same drain, the flag ends up false, and onLoaded is not called for
        // that image.
        isSetImageLoading = false
        runOnDraw(Runnable {
            isSetImageLoading = false
            GLES20.glDeleteTextures(1, intArrayOf(glTextureId), 0)
            glTextureId = NO_IMAGE
            GLES20.glDeleteTextures(1, intArrayOf(glBlendId), 0)
            glBlendId = NO_IMAGE
            GLES20.glDeleteTextures(1, intArrayOf(glSecondTextureId), 0)
            glSecondTextureId = NO_IMAGE
        })
    }

    /**
     * Sets the image bitmap.
     *
     * @param bitmap the new image bitmap.
     */
    fun setImageBitmap(bitmap: Bitmap?, blend: Bitmap?, useBitmapRecycle: Boolean = true, useBlendRecycle: Boolean = true) {
        // Nothing is queued unless both bitmaps are non-null. The bitmaps must stay valid until
        // the task runs, because recycling happens only after the upload on the GL thread. This
        // overload never sets isSetImageLoading, so no listener is notified.
        if (bitmap != null && blend != null) {
                runOnDraw(Runnable {
                    glTextureId = OpenGlUtils.loadTexture(bitmap)
                    glBlendId = OpenGlUtils.loadTexture(blend, true)
                    imageWidth = bitmap.width
                    imageHeight = bitmap.height
                    glCubeBuffer.clear()
                    glCubeBuffer.put(CUBE).position(0)
                    glTextureBuffer.clear()
                    glTextureBuffer.put(TEXTURE_COORD).position(0)
                    if (useBitmapRecycle) {
                        bitmap.recycle()
                    }
                    if (useBlendRecycle) {
                        blend.recycle()
                    }
                })
        }
    }

    fun setSecondImageBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // The bitmap is not recycled here, so the caller still owns it.
        runOnDraw(Runnable {
            glSecondTextureId = OpenGlUtils.loadTexture(bitmap)
        })
    }

    /**
     * Sets the image bitmap.
     *
     * @param bitmap the new image bitmap.
     */
    fun setImageBitmap(bitmap: Bitmap?, listener: FlipView.ImageLoadListener? = null) {
        if (bitmap == null) {
            return
        }
        // The listener is replaced right away, even though the upload happens at a later frame.
        imageLoadListener = listener
        runOnDraw(Runnable {

            var textureBitmap: Bitmap? = null

            // width가 홀수일 때 Texture 로드시 x 축이 늘어나서 로드되는 버그가 있어서 임시 방편으로 픽셀 하나 패딩을 줌
            if (bitmap.width % 2 == 1) {
                // For example, a 721-pixel-wide bitmap is copied into a 722-wide one with a
                // transparent right column. Only this padded copy is recycled after upload, and
                // the caller's bitmap is left alone.
                textureBitmap = Bitmap.createBitmap(bitmap.width + 1, bitmap.height, Bitmap.Config.ARGB_8888)
                textureBitmap.density = bitmap.density
                val canvas = Canvas(textureBitmap)
                canvas.drawARGB(0, 0, 0, 0)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
            }
            glTextureId = OpenGlUtils.loadTexture(textureBitmap ?: bitmap)
            textureBitmap?.recycle()
            imageWidth = bitmap.width
            imageHeight = bitmap.height
            glCubeBuffer.clear()
            glCubeBuffer.put(CUBE).position(0)
            glTextureBuffer.clear()
            glTextureBuffer.put(TEXTURE_COORD).position(0)
            // Tells onDrawFrame to call the listener once the frame that draws this texture has
            // finished.
            isSetImageLoading = true
        })
    }

    private fun runOnDraw(runnable: Runnable) {
        // Can be called from any thread. The queued work runs only at the next onDrawFrame.
        synchronized(runOnDraw) { runOnDraw.add(runnable) }
    }

    open fun destroy() {
        setImageBitmap(null as Bitmap?)
        filter.destroy()
        // Clearing the queue drops any uploads or filter swaps that have not run yet.
        synchronized(runOnDraw) { runOnDraw.clear() }
    }

    companion object {
        private const val DEBUG = false
        /**
         * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
         * top-right.
         */
        val CUBE = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
        )
        /**
         * The v coordinate is flipped against CUBE, so the bottom-left vertex samples (0, 1). This
         * puts the bitmap's first row at the top of the screen.
         */
        val TEXTURE_COORD = floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
        private const val NO_IMAGE = -1
    }
}
