/*
 * Holds a GLSL ES 2.0 program and draws one full-screen quad with up to three bound textures, and
 * lets callers change its uniforms from any thread. Calls to setDelta, setShowArea and setBgColor
 * store the value and queue a task. onDraw binds the program, then runs the queued tasks, so
 * uniform uploads reach the right program before glDrawArrays. init compiles the program, looks up
 * attribute and uniform locations by name, and queues the stored values again. Subclasses change
 * the effect by overriding getVertexShader and getFragmentShader.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

import android.opengl.GLES20
import java.nio.FloatBuffer
import java.util.LinkedList

/**
 * delta is stored so init can upload it once the program exists. A filter built with no argument
 * starts at 0.
 */
open class GLImageFilter @JvmOverloads constructor(private var delta: Float = 0.0f) {
    private var vertexShader = ""
    private var fragmentShader: String = ""
    private var glAttrTextureCoordinate = 0
    /**
     * Zero until init runs and after destroy deletes it. The renderer calls glUseProgram with this
     * id, and the id only changes when init runs again.
     */
    var program = 0
        private set
        get() {
            return field
        }
    private var glAttrPosition = 0
    private var glUniformTexture = 0
    /**
     * init reads both shader getters only once, so an override must return its final source by the
     * first init. The default fragment shader copies texOrigin to the output unchanged.
     */
    open fun getFragmentShader(): String =
        "precision mediump float;\n" +
                "uniform sampler2D texOrigin;\n" +
                "uniform sampler2D texBlend;\n" +
                "uniform sampler2D texSecond;\n" +
                "varying vec2 v_texCoord;\n" +
                "uniform vec3 delta;\n" +
                "\n" +
                "void main() {\n" +
                "    vec2 uv = v_texCoord;\n" +
                "    gl_FragColor = texture2D(texOrigin, uv);\n" +
                "}"
    open fun getVertexShader(): String =
        ("attribute vec4 a_position;\n"
                + "attribute vec2 a_texCoord;\n" +
                "varying vec2 v_texCoord;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = a_position;\n" +
                "   v_texCoord = a_texCoord;\n" +
                "}")

    // Uniform updates queued here are applied on the GL thread before the next draw
    private val runOnDraw: LinkedList<Runnable> = LinkedList()
    /**
     * Set by init and cleared by destroy. onDraw draws only while it is true, and ifNeedInit
     * builds the program only while it is false.
     */
    private var isInitialized = false
    private var blurLocation = 0
    private var glShowArea = 0
    private var blendTextureLoc = 0
    private var secondTextureLoc = 0
    private var colorLoc = 0
    /**
     * These fields keep the last values given to the setters, so init can upload them again after
     * compiling.
     */
    private var widthStart = 0f
    private var colorR = 0f
    private var colorG = 0f
    private var colorB = 0f
    private var colorA = 1f
    private var widthEnd = 1f
    /**
     * Needs a current GL context, so callers reach it only from the renderer's GL callbacks or
     * from queued tasks.
     */
    private fun init() {
        vertexShader = getVertexShader()
        fragmentShader = getFragmentShader()
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader)
        GLES20.glUseProgram(program)
        glAttrPosition = GLES20.glGetAttribLocation(program, "a_position")
        glUniformTexture = GLES20.glGetUniformLocation(program, "texOrigin")
        blendTextureLoc = GLES20.glGetUniformLocation(program, "texBlend")
        secondTextureLoc = GLES20.glGetUniformLocation(program, "texSecond")
        glAttrTextureCoordinate = GLES20.glGetAttribLocation(program, "a_texCoord")
        blurLocation = GLES20.glGetUniformLocation(program, "delta")
        glShowArea = GLES20.glGetUniformLocation(program, "showArea")
        colorLoc = GLES20.glGetUniformLocation(program, "bColor")

        isInitialized = true
        // Each setter captures a uniform location when it is called, so these calls queue uploads
        // with the locations just looked up. The uploads are sent at the next onDraw.
        setDelta(delta)
        setShowArea(widthStart, widthEnd)
        setBgColor(colorR, colorG, colorB, colorA)
    }

    /**
     * Called from onSurfaceCreated, from setFilter's task and at the start of every queued uniform
     * task, so a filter that has not been initialized is built on first use.
     */
    fun ifNeedInit() {
        if (!isInitialized) {
            init()
        }
    }

    fun onDraw(
        textureId: Int, blendId: Int, cubeBuffer: FloatBuffer,
        textureBuffer: FloatBuffer, secondTextureId: Int
    ) {
        // glUniform* writes to the program in use, so the program must be bound before the pending
        // tasks run.
        GLES20.glUseProgram(program)
        runPendingOnDrawTasks()
        // After destroy, queued tasks still run here, but nothing is drawn.
        if (!isInitialized) {
            return
        }
        // GL reads a client-side array from the buffer's current position, so both buffers are
        // rewound. Each vertex is two tightly packed floats, so the stride is 0.
        cubeBuffer.position(0)
        GLES20.glVertexAttribPointer(
            glAttrPosition, 2, GLES20.GL_FLOAT, false, 0,
            cubeBuffer
        )
        GLES20.glEnableVertexAttribArray(glAttrPosition)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(
            glAttrTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
            textureBuffer
        )
        GLES20.glEnableVertexAttribArray(glAttrTextureCoordinate)
        // -1 means no texture in this slot. The bind is skipped and the unit keeps whatever was
        // bound to it before.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glUniform1i(glUniformTexture, 0)
        }
        if (blendId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blendId)
            GLES20.glUniform1i(blendTextureLoc, 1)
        }
        if (secondTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId)
            GLES20.glUniform1i(secondTextureLoc, 2)
        }
        // The four vertices, read as a triangle strip, make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * All three values go into the vec3 uniform "delta". For example, setDelta(0.02f) queues the
     * upload (0.02, 0.0, 0.0).
     */
    fun setDelta(delta: Float, fade: Float = 0.0f, blurOffset: Float = 0.0f) {
        this.delta = delta
        setFloatVec3(blurLocation, floatArrayOf(delta, fade, blurOffset))
    }

    fun setShowArea(widthStart: Float, widthEnd: Float) {
        this.widthStart = widthStart
        this.widthEnd = widthEnd
        setFloatVec2(glShowArea, floatArrayOf(widthStart, widthEnd))
    }

    fun setBgColor(colorR: Float, colorG: Float, colorB: Float, colorA: Float) {
        this.colorR = colorR
        this.colorG = colorG
        this.colorB = colorB
        this.colorA = colorA
        setFloatVec4(colorLoc, floatArrayOf(colorR, colorG, colorB, colorA))
    }

    /**
     * Can be called from any thread. It shares its lock with runPendingOnDrawTasks.
     */
    private fun runOnDraw(runnable: Runnable) {
        synchronized(runOnDraw) {
            runOnDraw.addLast(runnable)
        }
    }

    /**
     * Tasks run first-in first-out, so the last setter call wins. Java monitors are reentrant, so
     * a task that queues more work (ifNeedInit → init → setters) adds to this same list, and that
     * work runs in the same drain.
     */
    private fun runPendingOnDrawTasks() {
        synchronized(runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run()
            }
        }
    }

    /**
     * The upload waits until the next onDraw on the GL thread, with this filter's program bound.
     * The count of 1 means a single vec2 is written.
     */
    private fun setFloatVec2(location: Int, arrayValue: FloatArray) {
        runOnDraw(Runnable {
            ifNeedInit()
            GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue))
        })
    }

    private fun setFloatVec3(location: Int, arrayValue: FloatArray) {
        runOnDraw(Runnable {
            ifNeedInit()
            GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue))
        })
    }

    private fun setFloatVec4(location: Int, arrayValue: FloatArray) {
        runOnDraw(Runnable {
            ifNeedInit()
            GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue))
        })
    }

    /**
     * Deletes the program on the calling thread, so a GL context must be current. A later
     * ifNeedInit compiles a new program.
     */
    fun destroy() {
        isInitialized = false
        GLES20.glDeleteProgram(program)
    }

    companion object {
        private const val DEBUG = false
    }
}
