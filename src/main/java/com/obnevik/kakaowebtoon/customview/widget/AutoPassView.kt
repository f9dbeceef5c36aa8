/*
 * Draws a loading-style indicator: a fixed glyph path parsed from SVG path data, centered in the
 * view, with two identical arc-and-arrowhead strokes half a turn apart on a circle around it. An
 * ObjectAnimator drives rotateOffset from 0 to 1 through setRotateOffset, which also derives
 * arcOffset and fades the stroke colour from black to lineColor. onDraw turns those two values
 * into a rotation and an arc length. onSizeChanged must run before drawing, since it builds cPath,
 * areaRect and arrowPath from the view size. Stopping cancels the loop, and a follow-up animator
 * eases the strokes to the next half-turn, restores full arcs and fades the colour back to black.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.PathParser
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.min

class AutoPassView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Path data in a 35 by 35 viewport, matching viewportWidth and viewportHeight; onSizeChanged
     * scales it by scaleC into the padded sizeC box.
     */
    private val pathDataC = "M28,12 L17.5,5 L7,12 L7,23 L17.5,30 L28,23"

    private val cPath = Path()
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathMatrix = Matrix()

    private var scaleC = 1f

    /**
     * Inset on each side of the sizeC box; the glyph is fitted into sizeC - 2 * paddingC.
     */
    private val paddingC: Float
    private val sizeC: Float

    /**
     * Diameter of the circle the arcs run on; areaRect is a square of this side centered in the
     * view.
     */
    private val sizeCircle: Float
    /**
     * One dp in pixels, used as the stroke width and, doubled, as the arrowhead arm length.
     */
    private val strokeWidth: Float

    private val viewportWidth = 35f
    private val viewportHeight = 35f
    private val areaRect = RectF()
    private val arrowPath = Path()
    private val arcPath = Path()

    /**
     * Unscaled glyph parsed once; cPath is a transformed copy rebuilt on each size change.
     */
    private val path: Path
    private var rotateAnimation: Animator? = null
    private val rotateDuration = 1400L

    private var lineColor: Int = 0

    /**
     * Rotation progress in 0..1, one full turn per cycle, written by the animator through
     * setRotateOffset.
     */
    private var rotateOffset: Float = 0f
    /**
     * Arc shortening in 0..1; each unit removes 80 degrees from the start of both arcs.
     */
    private var arcOffset: Float = 0f

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoPassView)
        paddingC = attributes.getDimension(R.styleable.AutoPassView_apv_c_padding, 0f)
        sizeC = attributes.getDimension(R.styleable.AutoPassView_apv_c_size, 0f)
        sizeCircle = attributes.getDimension(R.styleable.AutoPassView_apv_circle_size, 0f)

        lineColor = attributes.getColor(R.styleable.AutoPassView_apv_line_color, Color.BLACK)

        // cOffset and cEndOffset are read only for the layout editor preview below.
        val cOffset = attributes.getFloat(R.styleable.AutoPassView_apv_test_offset, 0f)
        val cEndOffset = attributes.getFloat(R.styleable.AutoPassView_apv_test_end_offset, 1f)
        attributes.recycle()

        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics
        )
        path = PathParser.createPathFromPathData(pathDataC)

        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeWidth = strokeWidth
        pathPaint.strokeJoin = Paint.Join.BEVEL
        pathPaint.strokeCap = Paint.Cap.SQUARE
        pathPaint.color = Color.BLACK

        // isInEditMode 에서만 사용되는 로직 - 값 변경없으면 필요없는 로직
        if (isInEditMode) {
            // Simulates one frame of the stop easing for the editor: with cOffset 0.3,
            // setRotateOffset gives arcOffset 0.6 and min is 0.5, so cEndOffset 0.5 yields
            // rotateOffset 0.4 and arcOffset 0.3, the values the end animator computes at
            // valueRate 0.5.
            setRotateOffset(cOffset)
            val min = if (rotateOffset <= 0.5f) 0.5f else 1f
            val arcTmp = arcOffset
            rotateOffset = min + (rotateOffset - min) * cEndOffset
            arcOffset = arcTmp * cEndOffset
        }
    }

    /**
     * Builds all size-dependent geometry; onDraw only rotates it and rebuilds arcPath.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val width = measuredWidth
        val height = measuredHeight

        // C 문자
        val wc = sizeC - paddingC * 2
        val hc = sizeC - paddingC * 2
        // Uniform scale so the 35-unit viewport fits the padded box; e.g. sizeC 48 px with padding
        // 6 px gives 36 / 35 ≈ 1.03.
        scaleC = min(wc / viewportWidth, hc / viewportHeight)

        val cWeight = width.toFloat()
        val cHeight = height.toFloat()
        pathMatrix.reset()
        pathMatrix.postScale(scaleC, scaleC)
        // The translate is applied after the scale, so the offset itself is not scaled and the wc
        // by hc box lands centered in the view.
        pathMatrix.postTranslate((cWeight - wc) / 2, (cHeight - hc) / 2)
        cPath.reset()
        // Copying from the parsed path each time keeps repeated size changes from compounding the
        // transform.
        cPath.set(path)
        cPath.transform(pathMatrix)

        // 경로
        val rectLeft = (cWeight - sizeCircle) / 2f
        val rectTop = (cHeight - sizeCircle) / 2f
        areaRect.set(rectLeft, rectTop, rectLeft + sizeCircle, rectTop + sizeCircle)
        val centerY = rectTop + sizeCircle / 2f
        val smallWidth = strokeWidth * 2
        arrowPath.reset()
        // Arrowhead: a caret whose tip sits at the circle's leftmost x, 2 dp above centre, with
        // arms running 2 dp down to each side, next to where the arc ending at 183 degrees
        // arrives.
        arrowPath.moveTo(rectLeft, centerY - smallWidth)
        arrowPath.rLineTo(smallWidth, smallWidth)
        arrowPath.moveTo(rectLeft, centerY - smallWidth)
        arrowPath.rLineTo(-smallWidth, smallWidth)
        arcPath.reset()
        // Initial arc from 30 to 183 degrees, measured clockwise from 3 o'clock; onDraw rebuilds
        // it every frame anyway.
        arcPath.addArc(areaRect, 30f, 153f)
    }

    override fun onDraw(canvas: Canvas) {
        val degree = rotateOffset * 360f
        val arcOffsetDegree = arcOffset * 80

        arcPath.reset()
        // Only the start angle moves, so the arc end stays at 183 degrees beside the arrowhead;
        // arcOffset 0.5 gives start 70 and sweep 113, and arcOffset 1 gives start 110 and sweep
        // 73.
        arcPath.addArc(areaRect, 30f + arcOffsetDegree, 153f - arcOffsetDegree)

        canvas.save()
        canvas.rotate(degree, areaRect.centerX(), areaRect.centerY())
        canvas.drawPath(arrowPath, pathPaint)
        canvas.drawPath(arcPath, pathPaint)
        canvas.restore()

        canvas.save()
        // The second copy is rotated a further 180 degrees, so the pair is symmetric and
        // rotateOffset 0.5 draws the same as 0 or 1.
        canvas.rotate(
            (180 + degree),
            areaRect.centerX(),
            areaRect.centerY()
        )
        canvas.drawPath(arrowPath, pathPaint)
        canvas.drawPath(arcPath, pathPaint)
        canvas.restore()

        canvas.save()
        // The glyph is drawn without rotation, so only the arcs spin.
        canvas.drawPath(cPath, pathPaint)
        canvas.restore()
    }

    /**
     * Linear per-channel blend: offset 0 gives fromColor and 1 gives toColor; e.g. red 0 to 200 at
     * offset 0.5 gives 100, with fractions truncated by toInt.
     */
    private fun getAnimateColor(offset: Float, fromColor: Int, toColor: Int): Int {
        return Color.argb(
            (Color.alpha(fromColor) + offset * (Color.alpha(toColor) - Color.alpha(fromColor))).toInt(),
            (Color.red(fromColor) + offset * (Color.red(toColor) - Color.red(fromColor))).toInt(),
            (Color.green(fromColor) + offset * (Color.green(toColor) - Color.green(fromColor))).toInt(),
            (Color.blue(fromColor) + offset * (Color.blue(toColor) - Color.blue(fromColor))).toInt()
        )
    }

    /**
     * Invoked by ObjectAnimator through the "rotateOffset" property name, which is why it looks
     * unused.
     */
    @Suppress("unused")
    private fun setRotateOffset(offset: Float) {
        rotateOffset = offset

        // Once the paint reaches lineColor it stays there for the rest of the run; the stop easing
        // ends at black, so the next start fades in again.
        if (pathPaint.color != lineColor) {
            if (offset < 0.5f) {
                // During the first half-turn the colour fades from black at offset 0 to lineColor
                // at 0.5.
                pathPaint.color = getAnimateColor(offset * 2f, Color.BLACK, lineColor)
            } else {
                pathPaint.color = lineColor
            }
        }
        // Triangle wave: arcOffset rises from 0 to 1 over the first half-turn and falls back over
        // the second, so offsets 0.25 and 0.75 both give 0.5.
        arcOffset = if (rotateOffset < 0.5f) {
            rotateOffset * 2f
        } else {
            1f - (rotateOffset - 0.5f) * 2f
        }
        postInvalidateOnAnimation()
    }

    fun isRunning(): Boolean {
        // False until startRotateAnimation has been called once.
        return rotateAnimation?.isRunning ?: false
    }

    fun startRotateAnimation() {
        if (rotateAnimation?.isRunning == true) return
        // One turn per rotateDuration, restarting from 0 forever until cancelled.
        val animator = ObjectAnimator.ofFloat(this, "rotateOffset", 0f, 1f)
        animator.addListener(object : AnimatorListenerAdapter() {
            // Reached after stopRotateAnimation cancels the infinite loop.
            override fun onAnimationEnd(animation: Animator) {
                // Already at a resting position, so no easing is needed.
                if (rotateOffset == 0f || rotateOffset == 1f) {
                    return
                }
                // Eases forward to the next half-turn mark, where the symmetric pair looks as it
                // does at rest. Duration is proportional to the remaining distance: offset 0.3
                // targets 0.5 in 1400 * 0.2 = 280 ms, and 0.8 targets 1 in 280 ms.
                val minOffset = if (rotateOffset <= 0.5f) 0.5f else 1f
                val duration = rotateDuration * (minOffset - rotateOffset)
                val offset = rotateOffset
                val arcOffsetTmp = arcOffset
                val endAnimator = ValueAnimator.ofFloat(1f, 0f)
                endAnimator.addUpdateListener {
                    val valueRate = it.animatedValue as Float
                    // valueRate falls from 1 to 0, so rotateOffset moves from the captured offset
                    // to minOffset, arcOffset shrinks to 0 and the colour goes from lineColor to
                    // black.
                    rotateOffset = minOffset + (offset - minOffset) * valueRate
                    arcOffset = arcOffsetTmp * valueRate
                    pathPaint.color = getAnimateColor(valueRate, Color.BLACK, lineColor)
                    postInvalidateOnAnimation()
                }
                endAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Resetting to 0 draws the same as the half-turn mark just reached.
                        arcOffset = 0f
                        rotateOffset = 0f
                    }
                })
                endAnimator.duration = duration.toLong()
                endAnimator.start()
            }
        })
        animator.duration = rotateDuration
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
        rotateAnimation = animator
    }

    fun stopRotateAnimation() {
        // Cancelling fires the end listener above, which starts the easing animator.
        rotateAnimation?.cancel()
    }
}
