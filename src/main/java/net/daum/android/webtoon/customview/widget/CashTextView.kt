/*
 * Draws right-aligned text inside a stroked rounded rectangle, with a stroked vector path icon to
 * its left. animateOffset runs from 1 (expanded, text visible) to 0 (collapsed, icon only) and
 * drives the icon position, the rectangle's left edge, the background fill and the stroke color.
 * init reads attributes and prepares the paints. onSizeChanged fixes the rectangle, clip area,
 * icon scale and text gradient, and onDraw places everything from the current offset. Touches are
 * only accepted inside the visible box, and startCollapseAnimation animates the offset from 1 to
 * 0.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.PathParser
import net.daum.android.webtoon.customview.R
import kotlin.math.min

class CashTextView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Built in onSizeChanged, so it stays null until the first layout.
     */
    private var gradientShader: Shader? = null

    /**
     * Takes the text set during super construction, so a view inflated with text starts expanded.
     */
    private var animateOffset : Float = if (text.isNullOrEmpty()) 0f else 1f
    private val textClipRect:RectF = RectF()
    private val textGradientMatrix:Matrix= Matrix()

    private val bgPaint:Paint = Paint()

    // Path drawing
    private val pathDataC = "M28,12 L17.5,5 L7,12 L7,23 L17.5,30 L28,23"
    private val path:Path
    /**
     * Scaled copy of path; the original stays unscaled so repeated size changes do not compound
     * the scale.
     */
    private val tempPath = Path()
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathMatrix = Matrix()
    private var scaleC = 1f
    private val viewportWidth = 35f // path width from path data
    private val viewportHeight = 35f //path height from path data

    // :---- attributes
    private val roundRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val roundRect = RectF()
    private val paddingC:Float
    private val expendColor:Int
    private val textPaddingLeft:Float
    private val textPaddingRight:Float
    private val textPaddingBottom:Float
    private val roundRectRadius:Float
    private val marginTopC:Float
    private val marginLeftC:Float

    private val collapseColor:Int
    private val strokeWidth:Float
    private var transAdjust: Float
    /**
     * setAlpha can run from the superclass constructor before these paints exist, so it checks
     * this flag first.
     */
    private var paintsReady = false

    init {

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CashTextView)
        paddingC = typeArray.getDimension(R.styleable.CashTextView_ctv_c_padding, 0f)
        expendColor = typeArray.getColor(R.styleable.CashTextView_ctv_expand_color, Color.BLACK)
        textPaddingLeft = typeArray.getDimension(R.styleable.CashTextView_ctv_text_padding_left, 0f)
        textPaddingRight = typeArray.getDimension(R.styleable.CashTextView_ctv_text_padding_right, 0f)
        textPaddingBottom = typeArray.getDimension(R.styleable.CashTextView_ctv_text_padding_bottom, 0f)
        roundRectRadius = typeArray.getDimension(R.styleable.CashTextView_ctv_round_rect_radius, 30f)
        marginTopC = typeArray.getDimension(R.styleable.CashTextView_ctv_c_margin_top, 0f)
        marginLeftC = typeArray.getDimension(R.styleable.CashTextView_ctv_c_margin_left, 0f)


        // Used only in the layout editor preview; the default -1 means unset, which shows the view
        // expanded.
        val testOffset = typeArray.getFloat(R.styleable.CashTextView_ctv_test_offset, -1f)
        if (isInEditMode) {
            animateOffset = when {
                testOffset >= 0 -> testOffset
                else -> 1f
            }

        }

        typeArray.recycle()

        collapseColor = Color.BLACK
        strokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)

        path = PathParser.createPathFromPathData(pathDataC)

        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeWidth = strokeWidth
        pathPaint.color = collapseColor

        roundRectPaint.style = Paint.Style.STROKE
        roundRectPaint.strokeWidth = strokeWidth
        roundRectPaint.color = collapseColor

        bgPaint.style = Paint.Style.FILL
        bgPaint.color = Color.WHITE

        transAdjust = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
        paintsReady = true
        // Re-applies the view's current alpha, which may have been set before the paints were
        // ready.
        setAlpha(alpha)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundRect.left = paddingLeft.toFloat()
        roundRect.top = paddingTop.toFloat()
        roundRect.right = w - paddingRight.toFloat()
        roundRect.bottom = h - paddingBottom.toFloat()
        val strokeAdjust = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.displayMetrics )
        // Shifts the box up and left by 0.5dp.
        roundRect.offset(-strokeAdjust, -strokeAdjust)

        textClipRect.set(roundRect)
        // Trims the text clip by one stroke width so clipped text stops before the right outline.
        textClipRect.right -= strokeWidth

        val w = measuredWidth

        val h = measuredHeight

        // Fits the 35x35 path into the view minus paddingC on each side. For example, w=100, h=40,
        // paddingC=5 gives min(90/35, 30/35) ≈ 0.857.
        scaleC = min((w.toFloat() - paddingC * 2) / viewportWidth, (h.toFloat() - paddingC * 2) / viewportHeight)

        pathMatrix.reset()
        pathMatrix.postScale(scaleC, scaleC)
        tempPath.reset()
        tempPath.set(path)
        tempPath.transform(pathMatrix)

        val centerY = h / 2f
        // The first color is expendColor with its alpha bits cleared, so the text fades in across
        // the first 20% of the gradient span.
        val colors = intArrayOf(0xFFFFFF and expendColor, expendColor, expendColor)
        val positions = floatArrayOf(0f, 0.2f, 1f)

        gradientShader = LinearGradient(0f, centerY, w.toFloat(), centerY, colors, positions, Shader.TileMode.CLAMP)


    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)

        // Only empty text forces the collapsed state; setting non-empty text later does not
        // re-expand the view.
        if (text == null || text.length == 0) {
            animateOffset = 0f
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        if (!paintsReady) return

        // Maps view alpha 0..1 to paint alpha 0..255; 0.5 gives 127.
        val a = (alpha * 255).toInt()
        bgPaint.alpha = a
        roundRectPaint.alpha = a
        pathPaint.alpha = a

        paint.alpha = a
        postInvalidateOnAnimation()
    }


    override fun onDraw(canvas: Canvas) {

        val text = text.toString()
        val paint = paint
        val textContainerWidth = if (text.isEmpty()) 0f else paint.measureText(text) + textPaddingRight
        val pathAnimateOffset = animateOffset
        val pathWidth = viewportHeight * scaleC
        // The icon's left edge moves with the offset. Take right=200, text 60 plus right padding
        // 10, icon 35, textPaddingLeft 8, marginLeftC 4. Offset 1 gives 200-70-35-8=87. Offset 0
        // gives 200-0-35-(8-4)=161.
        val animatePathLeft = roundRect.right - textContainerWidth * pathAnimateOffset - pathWidth -
                (textPaddingLeft + (marginLeftC - textPaddingLeft) * (1f - pathAnimateOffset))
        // Overwrites the left edge set in onSizeChanged on every draw; isViewInTouch reads this
        // value later.
        roundRect.left = animatePathLeft - marginLeftC
        if (pathAnimateOffset != 0f) {
            canvas.drawRoundRect(roundRect, roundRectRadius, roundRectRadius, bgPaint)
        }

        if (text.isNotEmpty()) {
            textGradientMatrix.reset()

            // Until the view is fully expanded, the gradient starts one icon width further right.
            val xOffset = if (animateOffset == 1f) {
                0f
            } else viewportHeight * scaleC

            textGradientMatrix.postTranslate(roundRect.left + xOffset, 0f)
            gradientShader?.setLocalMatrix(textGradientMatrix)

            // Passes 1-offset, so offset 1 yields expendColor and offset 0 yields collapseColor.
            val animateColor = getAnimateColor(1f - animateOffset, expendColor, collapseColor)

            paint.textAlign = Paint.Align.RIGHT
            // The gradient shader replaces the text color.
            paint.shader = gradientShader
            val textSize = paint.fontMetricsInt
            val x = roundRect.right - textPaddingRight
            // Centers the baseline vertically, since ascent is negative. With height 40, ascent
            // -12 and descent 3, this gives (40+12-3)/2 = 24.5, then textPaddingBottom is
            // subtracted.
            val y = ((height - textSize.ascent - textSize.descent) / 2f) - textPaddingBottom

            canvas.save()
            canvas.clipRect(textClipRect)
            canvas.drawText(text, x, y, paint)
            canvas.restore()


            // Setting a color also resets its alpha, so the view alpha is applied again right
            // after. These stroke colors are only updated while text exists.
            pathPaint.color = animateColor
            roundRectPaint.color = animateColor
            pathPaint.alpha = (alpha * 255).toInt()
            roundRectPaint.alpha = (alpha * 255).toInt()

        }

        // The outline is drawn even with empty text.
        canvas.drawRoundRect(roundRect, roundRectRadius, roundRectRadius, roundRectPaint)

        val animateTop = roundRect.top + marginTopC
        canvas.save()
        canvas.translate(animatePathLeft, animateTop)
        // tempPath is already scaled, so only a translation to the icon's position is needed.
        canvas.drawPath(tempPath, pathPaint)
        canvas.restore()


    }

    /**
     * Determines if given points are inside view
     *
     * @param x - x coordinate of point.
     * @param y - y coordinate of point.
     * @return true if view contains specific point, false otherwise
     */
    private fun isViewInTouch(x: Int, y: Int): Boolean {
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight

        // Only x is checked. When collapsed, only the rightmost square of the view's height
        // counts: width 200 and height 40 means x > 160. When expanded, anything right of the
        // box's left edge counts, and offsets in between reject every touch.
        if (animateOffset == 0f) {
            if (x > measuredWidth - measuredHeight) return true
        } else if (animateOffset == 1f) {
            if (x > roundRect.left) return true
        }
        return false
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventAction = event.action

        // Rounds the float coordinates to the nearest pixel.
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()
        when (eventAction) {
            // Returning false on down means the view receives no further events for that gesture.
            MotionEvent.ACTION_DOWN -> return isViewInTouch(x, y)
            MotionEvent.ACTION_UP -> {
                // An up outside the box, or while the view is disabled, falls back to the default
                // TextView handling.
                if (!isViewInTouch(x, y) || !isEnabled) return super.onTouchEvent(event)
                performClick()
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Interpolates each ARGB channel linearly, with offset 0 giving startColor and 1 giving
     * endColor. Halfway from white to black gives 255 + (0-255)*0.5 = 127.5, which truncates to
     * 127.
     */
    private fun getAnimateColor(offset: Float, startColor: Int, endColor: Int): Int {
        return Color.argb(((Color.alpha(endColor) - Color.alpha(startColor)) * offset + Color.alpha(startColor)).toInt(), (
                (Color.red(endColor) - Color.red(startColor)) * offset + Color.red(startColor)).toInt(), (
                (Color.green(endColor) - Color.green(startColor)) * offset + Color.green(startColor)).toInt(), (
                (Color.blue(endColor) - Color.blue(startColor)) * offset + Color.blue(startColor)).toInt())
    }

    @Keep
    private fun setAnimateOffset(offset: Float) {
        animateOffset = offset
        postInvalidateOnAnimation()
    }

    /**
     * Jumps straight to the collapsed state without animating.
     */
    fun setCollapseState() {
        setAnimateOffset(0f)
    }

    fun startCollapseAnimation() {
        val text = text
        // Does nothing when already fully collapsed. Otherwise it always animates from 1, even if
        // the offset currently sits part-way.
        if (text == null || animateOffset == 0f) {
            return
        }
        val anim = ValueAnimator.ofFloat(1f, 0f)
        anim.addUpdateListener { setAnimateOffset(it.animatedValue as Float) }
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 300
        anim.start()
    }
}
