package com.obnevik.kakaowebtoon.customview.widget.gl

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import android.view.Surface
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws video frames for a [GLTextureView]. On surface creation it makes an external texture
 * with its SurfaceTexture and hands a Surface for it to [OnSurfacePrepareListener.surfacePrepared]
 * (a media player then decodes into it); each new frame is reported through
 * [OnSurfacePrepareListener.surfaceUpdate] and makes the view render.
 *
 * The default shader plays videos that carry their own transparency: the upper part of each
 * frame holds the colour and the lower part the alpha as grey. [height] is the share of the frame
 * height that the lower part takes (0 means one half). With [setCustomShader] the whole frame is
 * drawn with the given shaders, which use uMVPMatrix, uSTMatrix, aPosition, aTextureCoord and
 * sTexture.
 *
 * The frame is scaled to the view by the [ScaleType] given with [setVideoDimension].
 */
class VideoRenderer : GLTextureView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    interface OnSurfacePrepareListener {
        fun surfacePrepared(surface: Surface)

        fun surfaceUpdate()
    }

    /** Share of the frame height holding the alpha part; 0 or less means 0.5. */
    var height = 0f

    /**
     * Whether a frame has arrived for the current surface. Until then the view is cleared to
     * transparent instead of showing an empty texture; setting it true draws at once.
     */
    @Volatile
    var isFirstFrame = false

    private var onSurfacePrepareListener: OnSurfacePrepareListener? = null
    private var viewRef: WeakReference<GLTextureView>? = null

    private var customVertexShader: String? = null
    private var customFragmentShader: String? = null

    private var videoWidth = 0f
    private var videoHeight = 0f
    private var scaleType = ScaleType.FIT_WIDTH
    private var viewWidth = 0
    private var viewHeight = 0
    private var geometryDirty = true

    private var program = 0
    private var textureId = 0
    private var mvpMatrixHandle = 0
    private var stMatrixHandle = 0
    private var positionHandle = 0
    private var textureCoordHandle = 0
    private var alphaSplitHandle = 0

    private val mvpMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private val stMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(4 * VERTEX_STRIDE_BYTES)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()

    private var surfaceTexture: SurfaceTexture? = null
    private var updateSurface = false

    fun setOnSurfacePrepareListener(onSurfacePrepareListener: OnSurfacePrepareListener?) {
        this.onSurfacePrepareListener = onSurfacePrepareListener
    }

    /** Takes effect when the GL surface is (re)created. */
    fun setCustomShader(vertexShader: String, fragmentShader: String) {
        customVertexShader = vertexShader
        customFragmentShader = fragmentShader
    }

    /**
     * Size of the picture to show (for a video with an alpha part, the colour part only) and how
     * to fit it into the view.
     */
    fun setVideoDimension(videoWidth: Float, videoHeight: Float, @ScaleType scaleType: Int) {
        synchronized(this) {
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
            this.scaleType = scaleType
            geometryDirty = true
        }
        viewRef?.get()?.requestRender()
    }

    override fun onAttachedToView(view: GLTextureView) {
        viewRef = WeakReference(view)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val usesCustomShader = customVertexShader != null && customFragmentShader != null
        program = OpenGlUtils.loadProgram(
            if (usesCustomShader) customVertexShader!! else ALPHA_VERTEX_SHADER,
            if (usesCustomShader) customFragmentShader!! else ALPHA_FRAGMENT_SHADER
        )
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord")
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix")
        alphaSplitHandle = GLES20.glGetUniformLocation(program, "uAlphaSplit")

        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

        surfaceTexture?.release()
        val texture = SurfaceTexture(textureId)
        texture.setOnFrameAvailableListener(this)
        surfaceTexture = texture
        synchronized(this) {
            updateSurface = false
            isFirstFrame = false
            geometryDirty = true
        }

        onSurfacePrepareListener?.surfacePrepared(Surface(texture))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        synchronized(this) {
            viewWidth = width
            viewHeight = height
            geometryDirty = true
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        val draw: Boolean
        synchronized(this) {
            if (updateSurface) {
                surfaceTexture?.updateTexImage()
                surfaceTexture?.getTransformMatrix(stMatrix)
                updateSurface = false
            }
            if (geometryDirty) {
                updateVertices()
                geometryDirty = false
            }
            draw = isFirstFrame && program != 0
        }

        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        if (!draw) {
            return
        }

        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        vertices.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, VERTEX_STRIDE_BYTES, vertices)
        GLES20.glEnableVertexAttribArray(positionHandle)
        vertices.position(3)
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, VERTEX_STRIDE_BYTES, vertices)
        GLES20.glEnableVertexAttribArray(textureCoordHandle)

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0)
        if (alphaSplitHandle >= 0) {
            GLES20.glUniform1f(alphaSplitHandle, alphaSplit())
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * A new frame (or, with null, a request to show the current one again) for the surface.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        synchronized(this) {
            updateSurface = true
            isFirstFrame = true
        }
        onSurfacePrepareListener?.surfaceUpdate()
        viewRef?.get()?.requestRender()
    }

    private fun alphaSplit(): Float = if (height > 0f && height < 1f) height else 0.5f

    /**
     * The quad in clip space for the scale type, with texture coordinates over the colour part of
     * the frame (all of it with a custom shader).
     */
    private fun updateVertices() {
        var left = -1f
        var right = 1f
        var top = 1f
        var bottom = -1f
        if (videoWidth > 0f && videoHeight > 0f && viewWidth > 0 && viewHeight > 0) {
            if (scaleType == ScaleType.FIT_HEIGHT) {
                val drawnWidth = videoWidth * (viewHeight / videoHeight)
                val share = drawnWidth / viewWidth
                left = -share
                right = share
            } else {
                val drawnHeight = videoHeight * (viewWidth / videoWidth)
                val share = 2f * drawnHeight / viewHeight
                when (scaleType) {
                    ScaleType.FIT_WIDTH_TOP -> bottom = top - share
                    ScaleType.FIT_WIDTH_CENTER -> {
                        top = share / 2f
                        bottom = -share / 2f
                    }
                    else -> top = bottom + share
                }
            }
        }
        val usesCustomShader = customVertexShader != null && customFragmentShader != null
        val vBottom = if (usesCustomShader) 0f else alphaSplit()
        vertices.clear()
        vertices.put(
            floatArrayOf(
                left, bottom, 0f, 0f, vBottom,
                right, bottom, 0f, 1f, vBottom,
                left, top, 0f, 0f, 1f,
                right, top, 0f, 1f, 1f
            )
        )
        vertices.position(0)
    }

    companion object {
        private const val VERTEX_STRIDE_BYTES = 5 * 4

        /**
         * The colour is read where the quad points (the upper part of the frame); the alpha at the
         * same place in the lower part, whose height is uAlphaSplit (v runs up from the bottom
         * of the frame before the SurfaceTexture transform).
         */
        private const val ALPHA_VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uSTMatrix;\n" +
                "uniform float uAlphaSplit;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec2 vAlphaCoord;\n" +
                "void main() {\n" +
                "  gl_Position = uMVPMatrix * aPosition;\n" +
                "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
                "  float alphaV = (aTextureCoord.y - uAlphaSplit) / (1.0 - uAlphaSplit) * uAlphaSplit;\n" +
                "  vAlphaCoord = (uSTMatrix * vec4(aTextureCoord.x, alphaV, 0.0, 1.0)).xy;\n" +
                "}\n"

        /** Writes premultiplied colour, as a see-through TextureView expects. */
        private const val ALPHA_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec2 vAlphaCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "void main() {\n" +
                "  vec3 color = texture2D(sTexture, vTextureCoord).rgb;\n" +
                "  float alpha = texture2D(sTexture, vAlphaCoord).g;\n" +
                "  gl_FragColor = vec4(color * alpha, alpha);\n" +
                "}\n"
    }
}
