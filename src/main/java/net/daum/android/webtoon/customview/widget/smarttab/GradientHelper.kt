/*
 * Paints a tab-bar background from four soft radial-gradient circles, shared app-wide through one
 * lazily built instance. createTabBarGradient must run first: it fixes the bar size, the circle
 * radius, each circle's center and rotation pivot, and one shader per circle. Later calls to it
 * are ignored until clearTabBarGradient empties that state. The two public draw methods either
 * fill the bar with a flat color or, for particular colors, build one shared Matrix per circle,
 * set it on that circle's shader and paint the shared gradientPaint over the whole bar.
 */
package net.daum.android.webtoon.customview.widget.smarttab

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.view.animation.CycleInterpolator

class GradientHelper private constructor() {

    /**
     * Positions in centerPointList, rotatePointList and gradientShaderList; createTabBarGradient's
     * loop runs from BLUE to RED, so these must stay 0 to 3 in insertion order.
     */
    private object CircleIndex {
        internal val BLUE = 0
        internal val LEFT_GREEN = 1
        internal val RIGHT_GREEN = 2
        internal val RED = 3
    }

    /**
     * Gives sin(2π·3·offset), three swings between -1 and 1 as offset goes 0 to 1; drives the RED
     * circle's pulsing scale.
     */
    private val scaleInterpolator = CycleInterpolator(3.0f)
    /**
     * One sine cycle per offset, used as the swing angle of both green circles.
     */
    private val rightGreenDegreeInterpolator = CycleInterpolator(1.0f)

    private var redColor = 0
    private var gidamooColor = 0
    private var circleColor = 0
    private var pickColor = 0

    /**
     * Guards createTabBarGradient so points and shaders are added only once; reset by
     * clearTabBarGradient.
     */
    private var isGradientCreated = false

    private var width     = 0f
    private var height    = 0f
    private var radius    = 0f
    /**
     * Equals width / radius, so scaling a circle by it makes its radius equal the bar width.
     */
    private var swipeScale= 1f

    private val gradientShaderList = ArrayList<Shader>()
    private val rotatePointList = ArrayList<PointF>()
    private val centerPointList = ArrayList<PointF>()

    private val gradientPaint = Paint()
    private val bgPaint = Paint()

    /**
     * Reused for every circle; each user resets it before composing transforms, since
     * calculateGradient only appends to it.
     */
    private val gradientMatrix = Matrix()

    companion object {
        @Volatile
        private var instance: GradientHelper? = null

        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside synchronized stops two threads from each creating one.
        fun getInstance(): GradientHelper {
            return instance ?: synchronized(this) {
                instance ?: GradientHelper().also { instance = it }
            }
        }
    }

    /**
     * colorList needs at least five entries, since indices 1 to 4 are read. Example: renderWidth
     * 1080 gives radius ≈ 468, and with width 1080 swipeScale ≈ 2.31. Points are dp offsets times
     * density, so several circles sit partly outside the bar.
     */
    fun createTabBarGradient( resources:Resources, renderWidth:Float, width:Float, height:Float, colorList:IntArray ) {
        // Later calls, even with new sizes or colors, change nothing until clearTabBarGradient
        // runs.
        if( isGradientCreated ) return

        isGradientCreated = true

        this.width      = width
        this.height     = height
        this.radius     = renderWidth * 0.433333f
        this.swipeScale = width / this.radius

        redColor        = colorList[ 1 ]
        gidamooColor    = colorList[ 2 ]
        circleColor     = colorList[ 3 ]
        pickColor       = colorList[ 4 ]
        gradientPaint.let {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
        }
        bgPaint.let {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            it.color = colorList[ 2 ]
        }

        val centerX = width / 2.0f
        val centerY = height / 2.0f
        val density = resources.displayMetrics.density
        centerPointList.add(PointF(80f * density + width, centerY))
        centerPointList.add(PointF(-120f * density, centerY - (20f * density)))
        centerPointList.add(PointF(115f * density + width, centerY - (20f * density)))
        centerPointList.add(PointF(centerX - 0f, centerY + 0f))

        rotatePointList.add(PointF(centerX + (10f * density), centerY))
        rotatePointList.add(PointF(-130f * density, centerY + (10f * density)))
        rotatePointList.add(PointF(width + 140f * density, centerY - (20f * density)))
        rotatePointList.add(PointF(centerX, centerY + (20f * density)))

        // Per index: BLUE takes colorList[3], both greens colorList[4], RED colorList[1].
        val colors = intArrayOf( colorList[ 3 ], colorList[ 4 ], colorList[ 4 ], colorList[ 1 ] )
        for( i in CircleIndex.BLUE until CircleIndex.RED + 1 ) {
            val point = centerPointList[ i ]
            val color = colors[ i ]
            // Same color fading out to full transparency at the edge
            val transparentColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))
            // Solid out to half the radius, then fading; CLAMP keeps everything beyond the radius
            // transparent.
            val gradient = RadialGradient( point.x, point.y, radius, intArrayOf( color, color, transparentColor ), floatArrayOf( 0f, 0.5f, 1f ), Shader.TileMode.CLAMP )
            gradientShaderList.add( gradient )
        }
    }

    /**
     * After this, a black drawGradientLeftRect paints only the background, while
     * drawGradientRightRect's circle branches index the empty lists, so createTabBarGradient must
     * run again first.
     */
    fun clearTabBarGradient() {
        isGradientCreated = false
        gradientPaint.shader = null
        centerPointList.clear()
        rotatePointList.clear()
        gradientShaderList.clear()
    }

    private fun drawBackground( canvas: Canvas, color: Int) {
        bgPaint.color = color
        canvas.drawRect(0.0f, 0.0f, width, height, bgPaint )
    }

    /**
     * Appends to gradientMatrix without resetting it. isThanTab blends the pivot from the rotate
     * point (0) to the circle center (1); 0.5 gives the midpoint. At offset 0.25, RED scales by 1
     * + sin(1.5π)/10 = 0.9 about the origin and turns 90°, while each green turns 360·sin(0.5π) =
     * 360°, the left green counterclockwise and the right green clockwise.
     */
    private fun calculateGradient( which: Int, offset: Float, isThanTab: Float = 0f ) {
        val pivot = rotatePointList[ which ]
        val point = centerPointList[ which ]
        val pivotX = pivot.x + (point.x - pivot.x) * isThanTab
        val pivotY = pivot.y + (point.y - pivot.y) * isThanTab
        val offsetDegree = 360f * offset
        if( which == CircleIndex.RED ) {
            val scale = scaleInterpolator.getInterpolation( offset ) / 10.0f
            gradientMatrix.postScale( scale + 1.0f, scale + 1.0f )
            gradientMatrix.postRotate( offsetDegree, pivotX, pivotY )
        } else if( which == CircleIndex.LEFT_GREEN ) {
            val degree = 360f * rightGreenDegreeInterpolator.getInterpolation( offset )
            gradientMatrix.postScale( 1.0f, 1.0f )
            gradientMatrix.postRotate( -degree, pivotX, pivotY )
        } else if( which == CircleIndex.RIGHT_GREEN ) {
            val degree = 360f * rightGreenDegreeInterpolator.getInterpolation( offset )
            gradientMatrix.postScale( 1.0f, 1.0f )
            gradientMatrix.postRotate( degree, pivotX, pivotY )
        } else if( which == CircleIndex.BLUE ) {
            gradientMatrix.postScale( 1.0f, 1.0f )
        }
    }

    /**
     * Builds one circle's matrix from scratch: the optional animated swing, then a scale about the
     * circle's own center, then a horizontal shift. It sets the shader on the shared paint for the
     * caller's next drawRect.
     */
    private fun calculateCircle(which: Int, scale: Float, translateX: Float, animateState: Boolean = false, gradientOffset: Float = 0f, isThanTab: Float = 0f ) {
        val shader = gradientShaderList[which]
        val point = centerPointList[which]

        gradientMatrix.reset()
        if( animateState ) calculateGradient( which, gradientOffset, isThanTab )
        gradientMatrix.postScale( scale, scale, point.x, point.y )
        gradientMatrix.postTranslate( translateX, 0f )

        shader.setLocalMatrix( gradientMatrix )
        gradientPaint.shader = shader
    }

    /**
     * Appends a leftward shift proportional to offset: the left green moves one screen width per
     * unit offset, the others two. Right green and blue fade over the first 0.2: offset 0.1 gives
     * n 0.5 and alpha 127, and 0.2 or more gives 0. RED restores full alpha, and the left green
     * leaves alpha as it is.
     */
    private fun calculateMoveRightToLeftGradient(index: Int, offset: Float, screenWidth: Float) {
        if (index == CircleIndex.RED) {
            gradientPaint.alpha = 255
            gradientMatrix.postTranslate( -(screenWidth * 2f) * offset, 0f )
        } else if (index == CircleIndex.LEFT_GREEN) {
            gradientMatrix.postTranslate( -screenWidth * offset, 0f )
        } else if (index == CircleIndex.RIGHT_GREEN) {
            val n = if (offset <= 0.2f) 5.0f * offset else 1.0f
            gradientPaint.alpha = ((1.0f - n) * 255.0f).toInt()
            gradientMatrix.postTranslate( -(screenWidth * 2f) * offset, 0f )
        } else if (index == CircleIndex.BLUE) {
            val n = if (offset <= 0.2f) 5.0f * offset else 1.0f
            gradientPaint.alpha = ((1.0f - n) * 255.0f).toInt()
            gradientMatrix.postTranslate( -(screenWidth * 2f) * offset, 0f )
        }
    }

    /**
     * Any color other than black gets only a flat fill. For black, each circle in list order gets
     * its swing from gradientOffset and, once selectionOffset is positive, the leftward slide,
     * then is painted over the whole bar.
     */
    fun drawGradientLeftRect( canvas: Canvas, selectionOffset: Float, color: Int, gradientOffset: Float ) {
        if( color != Color.BLACK ) {
            drawBackground( canvas, color )
        } else {
            drawBackground( canvas, gidamooColor )
            val len = gradientShaderList.size
            for( i in 0 until len ) {
                val shader = gradientShaderList[ i ]
                gradientMatrix.reset()
                calculateGradient( i, gradientOffset )

                if( selectionOffset > 0f ) calculateMoveRightToLeftGradient( i, selectionOffset, width )
                shader.setLocalMatrix( gradientMatrix )
                gradientPaint.shader = shader
                canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )
            }
        }
    }

    /**
     * Colors matching none of the branches draw nothing.
     */
    fun drawGradientRightRect( canvas: Canvas, selectionOffset: Float, color: Int, gradientOffset: Float ) {
        if( color == Color.BLACK ) {
            drawBackground( canvas, gidamooColor )

            val leftGreenIndex = CircleIndex.LEFT_GREEN
            val centerPoint = centerPointList[ leftGreenIndex ]
            val centerX = width / 2.0f
            val translate = centerX - centerPoint.x
            // At selectionOffset 0 the left green is scaled by swipeScale and moved to the bar
            // center; at 1 it is back at scale 1 in place. With swipeScale 2.31 and offset 0.5 the
            // scale is 1.655 and half the shift remains. The pivot blend follows the same path.
            val scale = swipeScale - 1f
            calculateCircle( leftGreenIndex, 1f + scale * (1f - selectionOffset), translate - 1f * translate * selectionOffset, true, gradientOffset, 1f - selectionOffset )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )

            // Blue and right green start one bar width to the right and red starts 1.5 widths
            // right; all reach their own positions at offset 1.
            calculateCircle( CircleIndex.BLUE, 1f, width * (1f - selectionOffset), true, gradientOffset )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )

            calculateCircle( CircleIndex.RIGHT_GREEN, 1f, width * (1f - selectionOffset), true, gradientOffset )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )

            calculateCircle( CircleIndex.RED, 1f, width * 1.5f * (1f - selectionOffset), true, gradientOffset )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )
        } else if( color == redColor ) {
            // Red fades in over the first 0.2 of offset (0.1 gives alpha 127) while sliding in
            // from 1.4 widths right; alpha is reset afterwards so later draws are opaque.
            val n = if( selectionOffset <= 0.2f) 5f * selectionOffset else 1f
            gradientPaint.alpha = (n * 255f).toInt()
            calculateCircle( CircleIndex.RED, swipeScale, width * 1.4f * (1f - selectionOffset) )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )
            gradientPaint.alpha = 255
        } else if( color == gidamooColor ) {
            drawBackground( canvas, gidamooColor )
            // Background plus the full-size red circle, sliding left by 1.5 widths as offset
            // reaches 1.
            calculateCircle( CircleIndex.RED, swipeScale, -width * 1.5f * selectionOffset )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )
        } else if( color == circleColor ) {
            val blueIndex = CircleIndex.BLUE
            val point = centerPointList[ blueIndex ]
            // Slides the scaled circle in from beyond the right edge towards the center
            val translate = width + radius * swipeScale - point.x
            // Since radius * swipeScale equals width, translate puts the scaled circle's center at
            // 2·width, and t brings it to width/2 at offset 1. With width 1000 and offset 0.5, the
            // center sits at 1250.
            val t = (translate + point.x - width / 2.0f) * selectionOffset
            calculateCircle( blueIndex, swipeScale, translate - t )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )
        } else if( color == pickColor ) {
            val rightGreenIndex = CircleIndex.RIGHT_GREEN
            val point = centerPointList[ rightGreenIndex ]
            // Same slide as the circleColor branch, applied to the right green circle.
            val translate = width + radius * swipeScale - point.x
            val t = (translate + point.x - width / 2.0f) * selectionOffset
            calculateCircle( rightGreenIndex, swipeScale, translate - t )
            canvas.drawRect(0.0f, 0.0f, width, height, gradientPaint )
        }
    }
}
