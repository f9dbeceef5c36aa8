/*
 * Draws a busy indicator: a fixed C-shaped outline centred in the view and, around it, two
 * arrow-tipped arcs half a turn apart that spin while an animation runs. Styled attributes fix the
 * sizes and target colour at construction; onSizeChanged turns them into paths, and onDraw
 * rebuilds only the arc from rotateOffset and arcOffset before rotating the canvas.
 * startRotateAnimation drives setRotateOffset with a repeating 0-to-1 animator.
 * stopRotateAnimation cancels it, and the end callback eases the arcs to the next half turn, fades
 * the paint back to black and resets both offsets. In the layout editor, test attributes preview
 * one frozen frame instead.
 */
package net.daum.android.webtoon.customview.widget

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
import androidx.annotation.Keep
import androidx.core.graphics.PathParser
import net.daum.android.webtoon.customview.R

class AutoPassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    // android path - C Shape
    private val pathDataC = "M28,12 L17.5,5 L7,12 L7,23 L17.5,30 L28,23"
    private val cPath = Path()
    /**
     * The C path data is written in this 35 by 35 box; onSizeChanged scales the box into sizeC
     * minus padding.
     */
    private val viewportWidth = 35f
    private val viewportHeight = 35f

    /**
     * One dp, used both as the paint width and as the unit for the arrowhead arm length.
     */
    private val strokeWidth: Float

    private var scaleC = 1f

    /**
     * Fraction of a full turn, 0 to 1; onDraw multiplies it by 360 degrees.
     */
    internal var rotateOffset = 0f
    /**
     * 0 to 1, trimming up to 80 degrees off the tail end of each arc.
     */
    internal var arcOffset = 0f

    private val areaRect = RectF()
    private val arrowPath = Path()
    private val arcPath = Path()
    internal var lineColor: Int = 0
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathMatrix = Matrix()

    private val sizeC: Float
    private val paddingC: Float
    private val sizeCircle: Float

    /**
     * Time for one full turn; the settle animation also scales its length from it.
     */
    internal val rotateDuration = 1400L
    private var rotateAnimation: Animator? = null

    private val path: Path

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AutoPassView).apply {
            paddingC = getDimension(R.styleable.AutoPassView_apv_c_padding, 0f)
            sizeC = getDimension(R.styleable.AutoPassView_apv_c_size, 0f)
            sizeCircle = getDimension(R.styleable.AutoPassView_apv_circle_size, 0f)
            lineColor = getColor(R.styleable.AutoPassView_apv_line_color, Color.BLACK)
            val testOffset = getFloat(R.styleable.AutoPassView_apv_test_offset, 0f)
            val testEndOffset = getFloat(R.styleable.AutoPassView_apv_test_end_offset, 1f)
            recycle()

            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, this@AutoPassView.resources.displayMetrics)
            path = PathParser.createPathFromPathData(pathDataC)

            pathPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = this@AutoPassView.strokeWidth
                strokeJoin = Paint.Join.BEVEL
                strokeCap = Paint.Cap.SQUARE
                color = Color.BLACK
            }

            // Previews the settle animation at progress testEndOffset. For example, offset 0.3 and
            // end offset 0.5 give arcOffset 0.6 scaled to 0.3, and rotateOffset 0.5 + (0.3 - 0.5)
            // * 0.5 = 0.4.
            if (isInEditMode) {
                setRotateOffset(testOffset)

                val start = if (rotateOffset <= 0.5f) 0.5f else 1f
                val arcTest = arcOffset

                rotateOffset = start + (rotateOffset-start) * testEndOffset
                arcOffset = arcTest * testEndOffset
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val width = measuredWidth
        val height = measuredHeight

        val cW = sizeC - paddingC * 2
        val cH = sizeC - paddingC * 2
        // Both ratios are equal, so the scale is cW / 35. For example, sizeC 40 and padding 5 give
        // 30 / 35 ≈ 0.857.
        scaleC = Math.min(cW / viewportWidth, cH / viewportHeight)

        val fW = width.toFloat()
        val fH = height.toFloat()
        pathMatrix.apply {
            reset()
            postScale(scaleC, scaleC)
            // Centres the scaled 35-unit box. Because the path's points are symmetric about 17.5,
            // the C itself ends up centred.
            postTranslate((fW - cW) / 2, (fH - cH) / 2)
        }
        cPath.apply {
            reset()
            set(path)
            transform(pathMatrix)
        }

        val areaSize = sizeCircle.toFloat()
        val areaLeft = (fW - areaSize) / 2f
        val areaTop = (fH - areaSize) / 2f

        areaRect.set(areaLeft, areaTop, areaLeft + areaSize, areaTop + areaSize)
        // The arrowhead is a caret with its apex at the circle's left edge, two strokes above the
        // centre line. There it meets the arc's fixed end near 183 degrees.
        val arrowY = areaTop + (sizeCircle / 2f) - strokeWidth * 2f
        arrowPath.reset()
        arrowPath.apply {
            moveTo(areaLeft, arrowY)
            rLineTo(strokeWidth * 2f, strokeWidth * 2f)
            moveTo(areaLeft, arrowY)
            rLineTo(-strokeWidth * 2f, strokeWidth * 2f)
        }

        arcPath.reset()
        arcPath.addArc(areaRect, 30f, 153f)
    }

    override fun onDraw(canvas: Canvas) {
        val degrees = rotateOffset * 360f
        val arcDegrees = arcOffset * 80f
        arcPath.reset()
        // Only the start moves, so the end next to the arrowhead stays put. At arcOffset 1 the arc
        // spans 110 to 183 degrees.
        arcPath.addArc(areaRect, 30f + arcDegrees, 153f - arcDegrees)

        canvas.apply {
            save()
            rotate(degrees, areaRect.centerX(), areaRect.centerY())
            drawPath(arrowPath, pathPaint)
            drawPath(arcPath, pathPaint)
            restore()

            save()
            // The second copy, half a turn on, makes rotations of 0, 0.5 and 1 look the same. The
            // settle animation relies on this when it resets to 0.
            rotate(degrees + 180f, areaRect.centerX(), areaRect.centerY())
            drawPath(arrowPath, pathPaint)
            drawPath(arcPath, pathPaint)
            restore()


            save()
            drawPath(cPath, pathPaint)
            restore()
        }
    }

    fun getAnimateColor(offset: Float, startColor: Int, endColor: Int): Int {
        // Interpolates each channel linearly and truncates. For example, offset 0.5 from black to
        // red 255 gives 127.
        val a = (Color.alpha(startColor) + ((Color.alpha(endColor) - Color.alpha(startColor))) * offset).toInt()
        val r = (Color.red(startColor) + ((Color.red(endColor) - Color.red(startColor))) * offset).toInt()
        val g = (Color.green(startColor) + ((Color.green(endColor) - Color.green(startColor))) * offset).toInt()
        val b = (Color.blue(startColor) + ((Color.blue(endColor) - Color.blue(startColor))) * offset).toInt()
        return Color.argb(a, r, g, b)
    }

    /**
     * Kept by name under code shrinking.
     */
    @Keep
    private fun setRotateOffset(value: Float) {
        rotateOffset = value

        // The fade runs only until lineColor is reached. After that the check skips it, so later
        // cycles keep lineColor.
        if (pathPaint.color != lineColor) {
            if (value < 0.5f) {
                pathPaint.color = getAnimateColor(value*2f, Color.BLACK, lineColor)
            } else {
                pathPaint.color = lineColor
            }
        }

        // A triangle wave: 0 at offset 0, 1 at 0.5 and back to 0 at 1.
        arcOffset = if (rotateOffset < 0.5f) {
            rotateOffset * 2f
        } else {
            1f - (rotateOffset-0.5f) * 2f
        }
        postInvalidateOnAnimation()
    }

    fun isRunning(): Boolean {
        return rotateAnimation?.isRunning == true
    }

    fun startRotateAnimation() {
        rotateAnimation?.apply {
            if (isRunning) return
        }
        val rotate = ValueAnimator.ofFloat(0f, 1f)
        rotate.apply {
            // Repeats forever, so onAnimationEnd fires only after cancel.
            addUpdateListener { setRotateOffset(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Stopping exactly on a resting frame needs no settle.
                    if (rotateOffset == 0f || rotateOffset == 1f) return

                    val start = rotateOffset
                    // For example, stopping at 0.3 targets 0.5 over 1400 * 0.2 = 280 ms.
                    val dest = if (rotateOffset > 0.5f) 1f else 0.5f
                    val duration = (rotateDuration * (dest - start)).toLong()

                    val arcTest = arcOffset
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        addUpdateListener {
                            val progress = it.animatedValue as Float
                            rotateOffset = dest+ (start-dest)  * progress
                            arcOffset = arcTest * progress
                            // Progress runs from 1 to 0, so the colour goes from lineColor back to
                            // black. rotateOffset likewise moves from start to dest.
                            pathPaint.color = getAnimateColor(progress, Color.BLACK, lineColor)
                            postInvalidateOnAnimation()
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Zero draws the same as 0.5 or 1 because of the paired copies. No
                                // redraw is posted here.
                                arcOffset = 0f
                                rotateOffset = 0f
                            }
                        })
                        setDuration(duration)
                        start()
                    }
                }
            })
            duration = rotateDuration
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            rotateAnimation = rotate
            start()
        }
    }

    fun stopRotateAnimation() {
        rotateAnimation?.cancel()
    }
}
