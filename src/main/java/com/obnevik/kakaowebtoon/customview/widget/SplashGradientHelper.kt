/*
 * Keeps one shared set of radial-gradient shaders and paints them over a solid background.
 * createTabBarGradient fills the colors, center points and shaders once. Later calls do nothing
 * until clearTabBarGradient empties the lists and resets the flag. drawGradient fills the
 * rectangle with the background color and then layers every shader over the same rectangle, in the
 * order they were added.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader

class SplashGradientHelper {

    /**
     * One shader per center point, index-aligned with centerPointList; later entries are drawn on
     * top of earlier ones.
     */
    private val gradientShaderList = ArrayList<Shader>()
    private val centerPointList = ArrayList<PointF>()
    private val gradientPaint = Paint()
    private val bgPaint = Paint()
    /**
     * While true, createTabBarGradient returns at once, so new sizes or colors passed to it are
     * ignored until clearTabBarGradient runs.
     */
    private var isGradientCreated = false

    private var circleColor = 0x0
    private var pickColor = 0x0
    private var gidamooColor = 0x0
    private var redColor = 0x0
    private var width = 0f
    private var height= 0f

    companion object {
        @Volatile private var instance: SplashGradientHelper? = null
        /**
         * The first check reads the volatile field without locking; the second check inside
         * synchronized makes sure that two threads racing on the first call still create only one
         * instance.
         */
        fun getInstance(): SplashGradientHelper = instance ?: synchronized(this) {
            instance ?: SplashGradientHelper().also { instance = it }
        }
    }

    /**
     * tab bar gradient 를 한 번만 생성 합니다. (clearTabBarGradient 전까지)
     */
    fun createTabBarGradient(resources: Resources,
                             renderWidth: Float,
                             width: Float,
                             height: Float,
                             colorList: IntArray) {
        if (isGradientCreated){
            return
        }

        isGradientCreated = true
        this.width = width
        this.height = height

        // Color Setting
        redColor = colorList[1]
        gidamooColor = colorList[2]
        circleColor = colorList[3]
        pickColor = colorList[4]

        gradientPaint.style = Paint.Style.FILL
        gradientPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true

        bgPaint.color = colorList[2]

        val centerY = height / 2
        val density = resources.displayMetrics.density
        // Offsets are in dp scaled by density; for example, with density 2 and width 400 the first
        // center is at x = 560, beyond the right edge.
        centerPointList.add(PointF(80f*density + width, centerY))
        centerPointList.add(PointF(-120f*density, centerY - 20f*density))
        centerPointList.add(PointF(115f*density + width, centerY - 20f*density))
        centerPointList.add(PointF(width/2 - 0f*density, centerY + 0f*density))

        // The radius comes from renderWidth, not from width, so the spread of the gradients can
        // differ from the area they are centered in.
        val radius = renderWidth * 0.433333f
        val gradientColors = intArrayOf(colorList[3], colorList[4], colorList[4], colorList[1])
        for (gradientColorIdx in 0 until gradientColors.size) {
            val centerPoint = centerPointList[gradientColorIdx]
            val startColor = gradientColors[gradientColorIdx]
            // Same RGB with alpha 0, so each gradient fades to fully transparent instead of toward
            // another color.
            val endColor = Color.argb(
                0x0,
                Color.red(startColor),
                Color.green(startColor),
                Color.blue(startColor)
            )
            val gradientColorsList = intArrayOf(startColor, startColor, endColor)
            // Stops 0, 0.5 and 1 keep the color solid out to half the radius and then fade it;
            // CLAMP leaves everything beyond the radius transparent.
            val gradientShader = RadialGradient(centerPoint.x, centerPoint.y, radius, gradientColorsList, floatArrayOf(0.0f, 0.5f, 1.0f), Shader.TileMode.CLAMP)
            gradientShaderList.add(gradientShader)
        }

    }

    /**
     * tab bar gradient를 clear 합니다.
     */
    fun clearTabBarGradient(){
        isGradientCreated = false
        gradientPaint.shader = null
        // Both lists are emptied together so the next create rebuilds them index-aligned instead
        // of appending a second set.
        centerPointList.clear()
        gradientShaderList.clear()
    }

    /**
     * 배경색을 칠한 뒤 각 gradient shader 를 순서대로 그려 줍니다.
     */
    fun drawGradient(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float){
        // Until createTabBarGradient has run, gidamooColor is 0, which is fully transparent.
        bgPaint.color = gidamooColor
        canvas.drawRect(left, top, right, bottom, bgPaint)
        // Shader coordinates are in canvas space, so left and top set only the filled area and do
        // not move the gradient centers.
        for (gradientShader in gradientShaderList) {
            gradientPaint.shader = gradientShader
            canvas.drawRect(left, top, right, bottom, gradientPaint)
        }

    }
}
