/*
 * Draws an outlined pill with an open-hexagon icon; the pill can widen leftward to show
 * right-aligned gradient text or shrink back to just the icon. A single animateOffset, from 0
 * (collapsed) to 1 (expanded), drives several things in onDraw: the box's left edge, the icon
 * position, where the text gradient starts and the stroke colour. It also decides which area
 * accepts touches. onSizeChanged must run before a meaningful draw, because it fixes the box's
 * other edges, scales the 35-unit icon to the view and builds the text gradient.
 * startCollapseAnimation animates the offset from 1 to 0, while setCollapseState and empty text
 * jump straight to 0.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.ObjectAnimator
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.PathParser
import com.obnevik.kakaowebtoon.customview.R

class CashTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Stays null until the first onSizeChanged, so text drawn before layout gets no shader.
     */
    private var gradientShader: Shader? = null
    /**
     * Starts expanded only if text is already present at construction.
     */
    private var animateOffset = if (text.isNullOrEmpty()) 0f else 1f
    /**
     * Set from the box in onSizeChanged; only its right edge is pulled in afterwards.
     */
    private var textClipRect = RectF()
    private val textGradientMatrix = Matrix()
    private val bgPaint = Paint()

    /**
     * The icon outline in a 35x35 viewport; it is scaled in onSizeChanged and drawn with a stroke.
     */
    private val pathDataC : String = "M28,12 L17.5,5 L7,12 L7,23 L17.5,30 L28,23"
    private val tempPath = Path()
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathMatrix = Matrix()
    private var scaleC = 1f
    private val viewportWidth = 35f
    private val viewportHeight = 35f
    private val path: Path
    private val paddingC : Float
    private val expendColor : Int
    private val collapseColor : Int
    private val strokeWidth : Float
    private val textPaddingLeft: Float
    private val textPaddingRight: Float
    private val textPaddingBottom: Float
    private val roundRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val roundRect = RectF()
    private val roundRectRadius : Float
    private val marginTopC : Float
    private val marginLeftC : Float
    private var transAdjust : Float
    /**
     * Set only at the end of init, so setAlpha calls made during superclass construction skip the
     * paints, which are not yet assigned then.
     */
    private var paintsReady = false

    init {
        val typedAttributeArray = context.obtainStyledAttributes(attrs, R.styleable.CashTextView)
        paddingC = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_c_padding, 0f)
        expendColor = typedAttributeArray.getColor(R.styleable.CashTextView_ctv_expand_color, Color.BLACK)
        textPaddingLeft = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_text_padding_left, 0f)
        textPaddingRight = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_text_padding_right, 0f)
        textPaddingBottom = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_text_padding_bottom, 0f)
        // The default radius is 30 raw pixels, not dp.
        roundRectRadius = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_round_rect_radius, 30f)
        marginTopC = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_c_margin_top, 0f)
        marginLeftC = typedAttributeArray.getDimension(R.styleable.CashTextView_ctv_c_margin_left, 0f)
        // A non-negative ctv_test_offset lets the layout editor preview an intermediate animation
        // state.
        val testOffset = typedAttributeArray.getFloat(R.styleable.CashTextView_ctv_test_offset, -1f)
        if (isInEditMode) {
            animateOffset = if (testOffset >= 0) testOffset else 1f
        }
        typedAttributeArray.recycle()
        // The stroke colour fades to this black as the view collapses.
        collapseColor = Color.BLACK
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)

        path = PathParser.createPathFromPathData(pathDataC)
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeWidth = strokeWidth
        pathPaint.color = Color.BLACK
        roundRectPaint.style = Paint.Style.STROKE
        roundRectPaint.strokeWidth = strokeWidth
        roundRectPaint.color = Color.BLACK
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = Color.WHITE
        transAdjust = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
        paintsReady = true
        // Applies the current view alpha to the paints now that they exist.
        setAlpha(alpha)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Right, top and bottom are fixed here; left is recomputed on every onDraw from
        // animateOffset.
        roundRect.left = paddingLeft.toFloat()
        roundRect.top = paddingTop.toFloat()
        roundRect.right = w.toFloat() - paddingRight
        roundRect.bottom = h.toFloat() - paddingBottom
        val strokeHalfWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.displayMetrics)
        // Shifts the box up and left by half a dp so the 1.5dp stroke sits on pixel edges.
        roundRect.offset(-strokeHalfWidth, -strokeHalfWidth)
        textClipRect.set(roundRect)
        // Pulling in the clip's right edge by the stroke width keeps the text off the box's right
        // outline.
        textClipRect.right -= strokeWidth
        val viewWidth = measuredWidth.toFloat()
        val viewHeight = measuredHeight.toFloat()
        // Example: a 100x40 view with paddingC 2 gives scales 96/35 ≈ 2.74 and 36/35 ≈ 1.03; the
        // smaller one is used, so the icon is about 36px square.
        val itemWidthAdjust = viewWidth - 2 * paddingC
        val itemHeightAdjust = viewHeight - 2 * paddingC
        val scale_width = itemWidthAdjust / viewportWidth
        val scale_height = itemHeightAdjust / viewportHeight
        scaleC = Math.min(scale_width, scale_height)
        pathMatrix.reset()
        pathMatrix.postScale(scaleC, scaleC)

        tempPath.reset()
        tempPath.set(path)
        tempPath.transform(pathMatrix)
        // The first colour is expendColor with zero alpha, so the text fades in over the first 20%
        // of the gradient.
        val colors = intArrayOf((expendColor and 0x00FFFFFF), expendColor, expendColor)
        val startX = 0f
        val startY: Float = viewHeight / 2f
        val endX: Float = viewWidth
        val endY: Float = viewHeight / 2f
        val gradientPositions = floatArrayOf(0.0f, 0.2f, 1.0f)
        gradientShader = LinearGradient(startX, startY, endX, endY, colors, gradientPositions, Shader.TileMode.CLAMP)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Empty text collapses immediately; non-empty text leaves the current offset unchanged.
        if (text == null || text.isEmpty()) {
            animateOffset = 0f
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        if (!paintsReady) return
        val valueAlpha = (alpha * 255).toInt()
        bgPaint.alpha = valueAlpha
        roundRectPaint.alpha = valueAlpha
        pathPaint.alpha = valueAlpha
        paint.alpha = valueAlpha
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        val text = this.text.toString()
        val paint = paint
        var textWidth = 0f
        if (text.isNotEmpty()) {
            textWidth = paint.measureText(text) + textPaddingRight
        }
        // size of the scaled "C" icon
        val leftDrawableSize = viewportHeight * scaleC
        // The left edge interpolates from right - icon - marginLeftC (collapsed) to right -
        // textWidth - icon - textPaddingLeft (expanded). Example: right 300, textWidth 100, icon
        // 36, textPaddingLeft 8, marginLeftC 4 gives 156 at offset 1 and 260 at offset 0; the box
        // left is 4px further out.
        val left = roundRect.right - textWidth * animateOffset - leftDrawableSize - (textPaddingLeft + (marginLeftC - textPaddingLeft) * (1 - animateOffset))
        roundRect.left = left - marginLeftC
        // When fully collapsed, only the outline is drawn and there is no white fill.
        if (animateOffset != 0f) {
            canvas.drawRoundRect(roundRect, roundRectRadius, roundRectRadius, bgPaint)
        }

        if (text.isNotEmpty()) {
            textGradientMatrix.reset()
            // When fully expanded, the transparent start of the gradient sits at the box's left
            // edge; at any other offset it moves one icon width right, so the text under the icon
            // stays faded.
            val offset = if (animateOffset == 1f) 0f else leftDrawableSize
            textGradientMatrix.postTranslate(roundRect.left + offset, 0f)
            gradientShader?.setLocalMatrix(textGradientMatrix)
            // Offset 1 yields expendColor and offset 0 yields collapseColor, with linear blending
            // in between.
            val textColor = getAnimateColor(1f - animateOffset, expendColor, collapseColor)
            paint.textAlign = Paint.Align.RIGHT
            paint.shader = gradientShader
            val fontMetrics = paint.fontMetricsInt
            // With RIGHT alignment this x is where the text ends, so the text grows leftward from
            // the box's right edge.
            val baseLine = roundRect.right - textPaddingRight

            // ascent is negative, so this baseline centres the glyph box vertically in the view.
            val centerY = (height - fontMetrics.ascent - fontMetrics.descent) / 2.0f
            canvas.save()
            canvas.clipRect(textClipRect)
            canvas.drawText(text, baseLine, centerY - textPaddingBottom, paint)
            canvas.restore()
            pathPaint.color = textColor
            roundRectPaint.color = textColor
            // Assigning a colour replaces the paint's alpha, so the view alpha is reapplied.
            // Stroke colours change only while text is non-empty.
            pathPaint.alpha = (alpha * 255).toInt()
            roundRectPaint.alpha = (alpha * 255).toInt()
        }
        // The outline is drawn in every state, even when collapsed.
        canvas.drawRoundRect(roundRect, roundRectRadius, roundRectRadius, roundRectPaint)
        val cLeftMargin = left
        val cTopMargin = roundRect.top + marginTopC
        canvas.save()
        // The icon is placed at the box's moving left edge, so it slides with the box.
        canvas.translate(cLeftMargin, cTopMargin)
        canvas.drawPath(tempPath, pathPaint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // Adding 0.5 before truncation rounds the non-negative touch coordinates to the nearest
        // pixel.
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()

        when(action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on DOWN means this view receives no further events for that
                // gesture, so taps outside the active area never reach UP.
                return isViewInTouch(x, y)
            }
            MotionEvent.ACTION_UP -> {
                if (isViewInTouch(x, y) && isEnabled) {
                    performClick()
                    return true
                }
                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isViewInTouch(eventX: Int, eventY: Int): Boolean {
        // When collapsed, only the rightmost square whose side equals the view height accepts
        // touches. When expanded, everything right of the box's left edge accepts them. At
        // intermediate offsets, nothing does.
        if (animateOffset == 0f) {
            if (eventX > measuredWidth - measuredHeight) {
                return true
            }
        } else if (animateOffset == 1f) {
            return eventX > roundRect.left
        }
        return false
    }

    private fun getAnimateColor(offset: Float, colorStart: Int, colorEnd: Int): Int {
        // Interpolate each ARGB channel from the start color to the end color
        val aValIni = (Color.alpha(colorStart)).toFloat()
        // Each channel is start + (end - start) * offset; for example, offset 0.5 between channel
        // values 0 and 255 gives 127.5, which truncates to 127.
        val aValue = (Color.alpha(colorEnd) - aValIni) * offset + aValIni

        val rValIni = (Color.red(colorStart)).toFloat()
        val rValue = (Color.red(colorEnd) - rValIni) * offset + rValIni

        val gValIni = (Color.green(colorStart)).toFloat()
        val gValue = (Color.green(colorEnd) - gValIni) * offset + gValIni

        val bValIni = (Color.blue(colorStart)).toFloat()
        val bValue = (Color.blue(colorEnd) - bValIni) * offset + bValIni
        return Color.argb(aValue.toInt(), rValue.toInt(), gValue.toInt(), bValue.toInt())
    }

    private fun setAnimateOffset(offset: Float) {
        animateOffset = offset
        postInvalidateOnAnimation()
    }

    fun setCollapseState() {
        setAnimateOffset(0f)
    }

    fun startCollapseAnimation() {
        if (text == null) {
            return
        }
        if (animateOffset == 0f) {
            return
        }
        // The animation always starts from fully expanded, even if the current offset is between 0
        // and 1.
        val anim = ValueAnimator.ofFloat(1f, 0f)
        anim.addUpdateListener { setAnimateOffset(it.animatedValue as Float) }
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 300
        anim.start()
    }
}
