/*
 * Draws an animated tab-indicator background: a solid fill with up to four radial-gradient circles
 * on top, each placed by one shared Matrix before it is drawn. createTabBarGradient must run
 * first. It fills parallel lists of centers, rotation pivots and shaders indexed by CircleIndex,
 * and clearTabBarGradient is the only way to let it run again. drawGradientLeftRect and
 * drawGradientRightRect choose a mode by comparing the passed color with the colors stored at
 * creation. For each circle they rebuild gradientMatrix, put that circle's shader on the single
 * gradientPaint and fill the whole rect, so each circle's matrix and alpha must be set just before
 * its drawRect.
 */
package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.view.animation.CycleInterpolator

/**
 * 인디케이터 그라데이션 헬퍼
 *
 */
internal class GradientHelper private constructor() {
    // 그라디언트를 적용할떄 사용하는 객체 리스트
    private val scaleInterpolator = CycleInterpolator(3.0f)
    /**
     * Used for both green circles; CycleInterpolator(1f) maps t to sin(2πt), so the rotation in
     * calculateGradient reaches +360° at t=0.25, returns to 0 at 0.5 and reaches -360° at 0.75.
     */
    private val rightGreenDegreeInterpolator = CycleInterpolator(1.0f)
    /**
     * This list and the two point lists below are parallel and indexed by CircleIndex, since all
     * three are filled in the same order at creation.
     */
    private val gradientShaderList = ArrayList<Shader>()
    private val rotatePointList = ArrayList<PointF>()
    private val centerPointList = ArrayList<PointF>()
    /**
     * One paint for every circle, so its shader and alpha carry over from one draw to the next
     * until they are set again.
     */
    private val gradientPaint = Paint()
    private val bgPaint = Paint()
    /**
     * Set only in createTabBarGradient; the draw methods use them as the fill bounds.
     */
    private var width = 0f
    private var height = 0f
    private var radius = 0f
    private val gradientMatrix = Matrix()
    /**
     * Factor that makes a circle's radius equal the indicator width when applied as a scale,
     * because radius * (width / radius) = width.
     */
    private var swipeScale = 1.0f
    /**
     * These four colors tint the shaders and also serve as the mode keys in drawGradientRightRect.
     */
    private var pickColor = 0
    private var circleColor = 0
    private var redColor = 0
    private var gidamooColor = 0
    /**
     * Guards createTabBarGradient so the point lists are not appended to twice.
     */
    private var isGradientCreated = false

    /**
     * 그라디언트 생성
     * @param resources Resources
     * @param renderWidth 그라디언트 반지름 계산에 쓰이는 너비
     * @param width 인디케이터 너비
     * @param height 인디케이터 높이
     * @param colorList 색상
     */
    fun createTabBarGradient(
        resources: Resources,
        renderWidth: Float,
        width: Float,
        height: Float,
        colorList: IntArray
    ) {
        // A second call with other sizes or colors is ignored until clearTabBarGradient resets the
        // flag.
        if (isGradientCreated) return
        isGradientCreated = true

        this.width = width
        this.height = height

        // 반지름은 렌더링 너비에 비례
        this.radius = 0.433333f * renderWidth
        // Example: renderWidth 300 gives a radius of 130, and width 260 then gives a swipeScale of
        // 2.
        swipeScale = width / radius

        // colorList needs at least five entries; index 0 is not read here.
        redColor = colorList[1]
        gidamooColor = colorList[2]
        circleColor = colorList[3]
        pickColor = colorList[4]

        gradientPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        bgPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            // Only an initial value; drawBackground overwrites this color on every call.
            color = colorList[2]
        }

        val pivotX = width / 2f
        val pivotY = height / 2f
        val density = resources.displayMetrics.density

        // The insertion order must match CircleIndex: BLUE, then LEFT_GREEN, RIGHT_GREEN and RED.
        // Only RED starts centered, and the others begin outside the view on the left or right.
        centerPointList.apply {
            add(PointF(width + 80f * density, pivotY))
            add(PointF(-120f * density, pivotY - 20f * density))
            add(PointF(width + 115f * density, pivotY - 20f * density))
            add(PointF(pivotX - 0f * density, pivotY + 0f * density))
        }

        // Pivots used by calculateGradient when transOffset is 0.
        rotatePointList.apply {
            add(PointF(pivotX + 10f * density, pivotY))
            add(PointF(-130f * density, pivotY + 10f * density))
            add(PointF(width + 140f * density, pivotY - 20f * density))
            add(PointF(pivotX, pivotY + 20f * density))
        }

        // Per-circle base colors in CircleIndex order; both greens share pickColor.
        val colors = IntArray(4 /*gradient color count*/).apply {
            this[0] = colorList[3]
            this[1] = colorList[4]
            this[2] = colorList[4]
            this[3] = colorList[1]
        }

        // Each circle stays solid out to half the radius, then fades to the same RGB at zero alpha
        // at the rim. CLAMP keeps everything beyond the radius transparent.
        colors.forEachIndexed { index, color ->
            val gradientColor = Color.argb(
                0,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
            val gradientColors = intArrayOf(
                color,
                color,
                gradientColor
            )
            val shader = RadialGradient(
                centerPointList[index].x,
                centerPointList[index].y,
                radius,
                gradientColors,
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            gradientShaderList.add(shader)
        }
    }

    /**
     * 그라디언트 삭제
     */
    fun clearTabBarGradient() {
        // Emptying the lists lets the next createTabBarGradient rebuild them at indices 0 to 3.
        isGradientCreated = false

        gradientPaint.shader = null
        centerPointList.clear()
        rotatePointList.clear()
        gradientShaderList.clear()
    }

    /**
     * 배경 그리기
     * @param canvas Canvas
     */
    private fun drawBackground(canvas: Canvas, bgColor: Int) {
        // Changes bgPaint permanently, so no later call keeps the color from creation.
        bgPaint.color = bgColor
        canvas.drawRect(0f, 0f, width, height, bgPaint)
    }

    /**
     * 그라디언트 계산
     * - 원의 확대 비율과 회전하는 각도
     * @param circleIndex Int
     * @param gradientOffset Float
     * @param transOffset  Float 회전 중심 이동 비율 (0f: 회전점, 1f: 중심점)
     */
    private fun calculateGradient(circleIndex: Int, gradientOffset: Float, transOffset: Float = 0f) {
        // Requires createTabBarGradient to have run, or these list reads are out of range.
        val rotatePoint = rotatePointList[circleIndex]
        val centerPoint = centerPointList[circleIndex]

        // Linear blend of the pivot: transOffset 0 gives rotatePoint, 1 gives centerPoint and 0.5
        // gives their midpoint.
        val offsetX = rotatePoint.x + (centerPoint.x - rotatePoint.x) * transOffset
        val offsetY = rotatePoint.y + (centerPoint.y - rotatePoint.y) * transOffset
        // Read only by the RED branch.
        val rotateDegree = 360f * gradientOffset

        // post* calls append to whatever the matrix already holds, so callers reset it first.
        if (circleIndex == CircleIndex.RED) {
            // CycleInterpolator(3f) gives sin(6πt), so the scale stays in 0.9..1.1, e.g. 1.1 at
            // t=1/12. It has no pivot, so it scales about the origin.
            val scaleValue = 1f + scaleInterpolator.getInterpolation(gradientOffset) / 10f

            gradientMatrix.postScale(scaleValue, scaleValue)
            gradientMatrix.postRotate(rotateDegree, offsetX, offsetY)
        } else if (circleIndex == CircleIndex.LEFT_GREEN) {
            val rotateCurveDegree = 360f * rightGreenDegreeInterpolator.getInterpolation(gradientOffset)

            gradientMatrix.postScale(1f, 1f)
            // LEFT_GREEN turns opposite to RIGHT_GREEN at the same angle.
            gradientMatrix.postRotate(-rotateCurveDegree, offsetX, offsetY)
        } else if (circleIndex == CircleIndex.RIGHT_GREEN) {
            val rotateCurveDegree = 360f * rightGreenDegreeInterpolator.getInterpolation(gradientOffset)

            gradientMatrix.postScale(1f, 1f)
            gradientMatrix.postRotate(rotateCurveDegree, offsetX, offsetY)
        } else if (circleIndex == CircleIndex.BLUE) {
            // BLUE gets no animation beyond this identity scale.
            gradientMatrix.postScale(1f, 1f)
        }
    }

    /**
     * 그라디언트 계산
     * 그라디언트 변환시 쓰이는 matrix 계산
     * @param circleIndex Int
     * @param scale Float 그라디언트 확대,축소 비율
     * @param transX Float 그라디언트 이동 비율
     * @param useAnimateState Boolean true면 확대, 회전 값을 계산
     * @param gradientOffset Float
     * @param transOffset Float
     */
    private fun calculateCircle(
        circleIndex: Int,
        scale: Float,
        transX: Float,
        useAnimateState: Boolean = false,
        gradientOffset: Float = 0f,
        transOffset: Float = 0f
    ) {
        val gradientShader = gradientShaderList[circleIndex]
        val centerPoint = centerPointList[circleIndex]

        // The reset means only this call's transforms reach the shader.
        gradientMatrix.reset()

        if (useAnimateState) {
            calculateGradient(circleIndex, gradientOffset, transOffset)
        }

        // Animation first, then zoom about the circle's own center so the center stays fixed, then
        // the horizontal shift.
        gradientMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y)
        gradientMatrix.postTranslate(transX, 0f)
        gradientShader.setLocalMatrix(gradientMatrix)

        gradientPaint.shader = gradientShader
    }

    /**
     * These values must equal the list positions filled in createTabBarGradient.
     */
    private object CircleIndex {
        internal val BLUE = 0
        internal val LEFT_GREEN = 1
        internal val RIGHT_GREEN = 2
        internal val RED = 3
    }

    companion object {
        @Volatile
        private var instance: GradientHelper? = null

        fun getInstance(): GradientHelper =
            instance ?: synchronized(this) {
                instance ?: GradientHelper()
                    .also { instance = it }
            }
    }

    /**
     * 좌->우로 스크롤하면서 그라디언트 적용
     */
    fun drawGradientLeftRect(canvas: Canvas, selectionOffset: Float, color: Int, gradientOffset: Float) {
        // Black selects the animated mode; any other color is just a flat fill.
        if (color == Color.BLACK) {
            drawBackground(canvas, gidamooColor)

            // Drawn in list order, so RED (index 3) ends up on top.
            gradientShaderList.forEachIndexed { index: Int, gradientShader: Shader ->
                gradientMatrix.reset()

                // transOffset defaults to 0, so rotation is about each rotatePoint.
                calculateGradient(index, gradientOffset)

                // With selectionOffset 0 no circle changes alpha here, so the paint keeps the
                // alpha left by the previous draw.
                if (selectionOffset > 0f) {
                    calculateMoveRightToLeftGradient(
                        index,
                        selectionOffset,
                        width
                    )
                }
                gradientShader.setLocalMatrix(gradientMatrix)
                gradientPaint.shader = gradientShader

                canvas.drawRect(
                    0.0f,
                    0.0f,
                    width,
                    height,
                    gradientPaint
                )
            }
        } else {
            drawBackground(canvas, color)
        }
    }

    /**
     * 스크롤 left로 이동시 그라디언트 구현
     * @param index Int 원의 인덱스
     * @param offset Float 이동 비율, 0f~0.2f 구간에서 알파값이 변경됨
     * @param width Float 인디케이터 너비
     */
    private fun calculateMoveRightToLeftGradient(index: Int, offset: Float, width: Float) {
        // RED moves at twice the offset. Example: width 300 and offset 0.5 shift it by -300.
        if (index == CircleIndex.RED) {
            gradientPaint.alpha = 255
            gradientMatrix.postTranslate(-width * 2f * offset, 0f)
        } else if (index == CircleIndex.LEFT_GREEN) {
            // LEFT_GREEN sets no alpha, so it draws with the alpha BLUE left just before it.
            gradientMatrix.postTranslate(-width * offset, 0f)
        } else if (index == CircleIndex.RIGHT_GREEN) {
            // Fades out over offsets 0 to 0.2. Example: offset 0.1 gives alphaValue 0.5, so the
            // paint alpha is 127, and above 0.2 it is 0.
            val alphaValue = if (offset <= 0.2f) {
                5f * offset
            } else {
                1f
            }

            gradientPaint.alpha = ((1f - alphaValue) * 255f).toInt()
            gradientMatrix.postTranslate(-width * 2f * offset, 0f)
        } else if (index == CircleIndex.BLUE) {
            val alphaValue = if (offset <= 0.2f) {
                5f * offset
            } else {
                1f
            }

            gradientPaint.alpha = ((1f - alphaValue) * 255f).toInt()
            gradientMatrix.postTranslate(-width * 2f * offset, 0f)
        }
    }

    /**
     * 1개의 그라디언트가 영역을 넘어가도록 처리
     * @param canvas Canvas
     * @param selectionOffset Float
     * @param color Int
     */
    fun drawGradientRightRect(canvas: Canvas, selectionOffset: Float, color: Int, gradientOffset: Float) {
        if (color == Color.BLACK) {
            drawBackground(canvas, gidamooColor)

            var centerPoint = centerPointList[CircleIndex.LEFT_GREEN]

            // Shift that moves the left-green center to mid-view; it applies in full at
            // selectionOffset 0 and is gone at 1.
            val leftGreenOriginTransX = (width / 2f) - centerPoint.x
            // The scale runs from swipeScale down to 1 as the offset goes 0 to 1; with swipeScale
            // 2 and offset 0.5 it is 1.5.
            val tmpScale = swipeScale - 1f

            calculateCircle(
                CircleIndex.LEFT_GREEN,
                1f + tmpScale * (1f - selectionOffset),
                leftGreenOriginTransX - (leftGreenOriginTransX * 1f * selectionOffset),
                true,
                gradientOffset,
                1f - selectionOffset
            )
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )

            //blue
            calculateCircle(
                CircleIndex.BLUE,
                1f,
                width * (1f - selectionOffset),
                true,
                gradientOffset
            )
            // BLUE slides in from the right: its shift is the full width at offset 0 and reaches 0
            // at 1.
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )

            // right green
            calculateCircle(
                CircleIndex.RIGHT_GREEN,
                1f,
                width * (1f - selectionOffset),
                true,
                gradientOffset
            )
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )

            // red
            calculateCircle(
                CircleIndex.RED,
                1f,
                width * 1.5f * (1f - selectionOffset),
                true,
                gradientOffset
            )
            // RED is drawn last and starts 1.5 widths to the right.
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )
        } else if (color == redColor) { // red circle
            // Fades RED in: alpha 0 at offset 0, 127 at 0.1 and 255 from 0.2 onward.
            val alphaValue = if (selectionOffset <= 0.2f) {
                5f * selectionOffset
            } else {
                1f
            }
            gradientPaint.alpha = (alphaValue * 255F).toInt()

            calculateCircle(
                CircleIndex.RED,
                swipeScale,
                width * 1.4f * (1f - selectionOffset)
            )

            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )
            // Restores full alpha so later draws with the shared paint are not faded.
            gradientPaint.alpha = 255
        } else if (color == gidamooColor) { // transparent
            // RED starts centered at full scale and leaves to the left by 1.5 widths at offset 1.
            drawBackground(canvas, gidamooColor)
            calculateCircle(
                CircleIndex.RED,
                swipeScale,
                -width * 1.5f * selectionOffset
            )
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )
        } else if (color == circleColor) { // blue
            val centerPoint = centerPointList[CircleIndex.BLUE]

            // After scaling by swipeScale the radius equals width, so this shift puts the circle
            // just past the right edge. At offset 1 the shift becomes width/2 - centerPoint.x,
            // which centers the circle.
            val originTransX = width + radius * swipeScale - centerPoint.x

            calculateCircle(
                CircleIndex.BLUE,
                swipeScale,
                originTransX - (centerPoint.x + originTransX - (width / 2f)) * selectionOffset
            )
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )
        } else if (color == pickColor) {
            // Same slide-in as the BLUE case, using the right-green circle.
            val centerPoint = centerPointList[CircleIndex.RIGHT_GREEN]
            val originTransX = width + radius * swipeScale - centerPoint.x

            calculateCircle(
                CircleIndex.RIGHT_GREEN,
                swipeScale,
                originTransX - (centerPoint.x + originTransX - (width / 2f)) * selectionOffset
            )
            canvas.drawRect(
                0f,
                0f,
                width,
                height,
                gradientPaint
            )
        }
    }
}
