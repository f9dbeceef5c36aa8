/*
 * Paints a background colour with four soft radial gradients on top, through one lazily created
 * shared instance. createTabBarGradient builds the shaders and their centres once and ignores
 * later calls until clearTabBarGradient resets it. drawGradient fills the rectangle with the
 * background paint, then draws each shader over it in turn. Before creation, drawGradient paints
 * only colour 0, which is fully transparent.
 */
package net.daum.android.webtoon.customview.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader

class SplashGradientHelper {

    private val gradientShaderList = arrayListOf<Shader>()
    private val centerPointList = arrayListOf<PointF>()
    private val gradientPaint = Paint()
    private val bgPaint = Paint()

    private var width = 0f
    private var height = 0f
    private var redColor = 0
    private var gidamooColor = 0
    private var pickColor = 0
    private var circleColor = 0

    private var isGradientCreated = false

    /**
     * colorList needs at least five entries, and index 0 is never read. Width and height place the
     * gradient centres; renderWidth sets their radius.
     */
    fun createTabBarGradient(resources: Resources, renderWidth: Float, width: Float, height: Float, colorList: IntArray) {
        // Later calls return here even with new sizes or colours, so new values first need
        // clearTabBarGradient.
        if (isGradientCreated) {
            return
        }
        isGradientCreated = true

        this.width = width
        this.height = height
        redColor = colorList[1]
        gidamooColor = colorList[2]
        circleColor = colorList[3]
        pickColor = colorList[4]

        gradientPaint.style = Paint.Style.FILL
        gradientPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true
        bgPaint.color = colorList[2]

        val centerHeight = height / 2f
        val densityScale = resources.displayMetrics.density


        // Centres are in pixels: two lie past the right edge, one past the left, and the last at
        // the middle. With density 2 and width 1000, the first sits at x 1160.
        centerPointList.add(PointF(width + 80f * densityScale, centerHeight))
        val centerPointY = centerHeight - 20f * densityScale
        centerPointList.add(PointF(-120f * densityScale, centerPointY))
        centerPointList.add(PointF(width + 115f * densityScale, centerPointY))
        centerPointList.add(PointF(width / 2f - 0f * densityScale, centerHeight + 0f * densityScale))


        // All four gradients share one radius; a renderWidth of 1080 gives about 468.
        val radius = renderWidth * 0.433333f

        // This local list shadows the parameter, and its order pairs each colour with the centre
        // at the same index.
        val colorList = intArrayOf(
                colorList[3],
                colorList[4],
                colorList[4],
                colorList[1]
        )

        (0 until colorList.size).forEach { pos ->
            val centerPoint = centerPointList[pos]
            val centerColor = colorList[pos]
            // Each gradient stays solid up to half the radius, then fades to the same colour at
            // zero alpha at the rim. CLAMP keeps everything beyond the rim transparent.
            val outColor = Color.argb(0, Color.red(centerColor), Color.green(centerColor), Color.blue(centerColor))

            val radialGradient = RadialGradient(centerPoint.x, centerPoint.y, radius, intArrayOf(
                    centerColor, centerColor, outColor
            ), floatArrayOf(
                    0.0f, 0.5f, 1.0f
            ), Shader.TileMode.CLAMP)

            gradientShaderList.add(radialGradient)
        }
    }

    fun clearTabBarGradient() {
        isGradientCreated = false

        gradientPaint.shader = null
        centerPointList.clear()
        gradientShaderList.clear()
    }

    fun drawGradient(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        bgPaint.color = gidamooColor
        canvas.drawRect(left, top, right, bottom, bgPaint)

        // Shaders are drawn in creation order, so later gradients lie on top of earlier ones.
        gradientShaderList.forEach {
            gradientPaint.shader = it
            canvas.drawRect(left, top, right, bottom, gradientPaint)
        }
    }

    companion object {
        @Volatile
        private var instance: SplashGradientHelper? = null

        fun getInstance(): SplashGradientHelper {
            // The volatile field lets calls after the first skip the lock; the second null check
            // inside the lock stops two racing callers from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: SplashGradientHelper().also {
                    instance = it
                }
            }
        }
    }
}
