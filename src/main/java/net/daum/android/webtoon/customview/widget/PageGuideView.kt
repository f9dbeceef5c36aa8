/*
 * Animates a swipe hint: the image slides across the view while a pill-shaped gradient bar trails
 * it, then the bar shrinks away and the image fades out. animateOffset, moved from 0 to 1 by
 * startDragAnimation, drives every frame, and onDraw picks one of two mirrored routines by
 * leftToRight. Each routine draws the bar under a saved canvas transform, restores it, then
 * translates the canvas and draws the image with the ImageView's own onDraw. The bar's shape and
 * gradient are built in onSizeChanged, so attributes and direction must be set before layout.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import net.daum.android.webtoon.customview.R

class PageGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * true : left to right
     * false: right to left
     */
    var leftToRight: Boolean = false

    /**
     * Animation progress from 0 to 1; the draw routines split it into phases at 0.5 and 0.75, or
     * at 0.5 and 0.25 of the reversed value.
     */
    private var animateOffset: Float = 0.toFloat()
    private val gradientPaint: Paint
    private val gradientRect: RectF

    private var dragStartColor: Int = 0
    private var dragEndColor: Int = 0
    private var dragLeftPadding: Float = 0.toFloat()
    private var dragRightPadding: Float = 0.toFloat()
    private var dragWidth: Float = 0.toFloat()
    private var dragHeight: Float = 0.toFloat()

    /**
     * Progress shown only in the layout preview, so each direction can be checked without running
     * the animation.
     */
    private var testOffset: Float = 0.toFloat()

    init {
        gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        gradientRect = RectF()

        val arr = context.obtainStyledAttributes(attrs, R.styleable.PageGuideView)
        if (arr != null) {
            dragStartColor = arr.getColor(R.styleable.PageGuideView_pgv_drag_start_color, Color.TRANSPARENT)
            dragEndColor = arr.getColor(R.styleable.PageGuideView_pgv_drag_end_color, Color.WHITE)
            dragLeftPadding = arr.getDimension(R.styleable.PageGuideView_pgv_drag_leftPadding, 0f)
            dragRightPadding = arr.getDimension(R.styleable.PageGuideView_pgv_drag_rightPadding, 0f)
            dragWidth = arr.getDimension(R.styleable.PageGuideView_pgv_drag_width, 26f)
            dragHeight = arr.getDimension(R.styleable.PageGuideView_pgv_drag_height, 6f)

            // Direction 0 means left to right; any other value leaves leftToRight false.
            val direction = arr.getInt(R.styleable.PageGuideView_pgv_drag_direction, 0)
            if (direction == 0) {
                leftToRight = true
            }

            testOffset = arr.getFloat(R.styleable.PageGuideView_pgv_drag_offset_for_test, 0.5f)
            arr.recycle()
        }

        if (isInEditMode) {
            /**
             * 에디터에서 확인(방향 attribute 변경해가면서 확인)
             */
            setAnimateOffset(testOffset)
        }

    }

    @Keep
    private fun setAnimateOffset(value: Float) {
        animateOffset = value
        // Schedules the redraw for the next animation frame, so each animator update leads to one
        // draw.
        postInvalidateOnAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The bar is a fixed dragWidth by dragHeight rectangle at the canvas origin, independent
        // of the view's size; the draw routines move and scale it with canvas transforms.
        gradientRect.set(0f, 0f, dragWidth, dragHeight)
        // The gradient runs horizontally and is reversed for right to left. It is only rebuilt
        // here, so changing leftToRight later keeps the old gradient until the size changes.
        if (leftToRight) {
            gradientPaint.shader = LinearGradient(0f, dragHeight / 2, dragWidth, dragHeight / 2, dragStartColor, dragEndColor, Shader.TileMode.CLAMP)
        } else {
            gradientPaint.shader = LinearGradient(0f, dragHeight / 2, dragWidth, dragHeight / 2, dragEndColor, dragStartColor, Shader.TileMode.CLAMP)
        }
        gradientPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        if (leftToRight) {
            leftToRightDraw(canvas)
        } else {
            rightToLeftDraw(canvas)
        }
    }

    /**
     * left to right draw
     * @param canvas
     */
    @SuppressLint("WrongCall")
    private fun leftToRightDraw(canvas: Canvas) {
        val thumbX: Float
        var x: Float

        canvas.save()

        // Full travel of the image is the view width minus the image width, e.g. 200 and 40 give
        // 160; the image drawable is read directly, so an image must be set.
        x = (measuredWidth - drawable.intrinsicWidth).toFloat()
        // First half: the image slides from 0 to the full travel, e.g. progress 0.25 gives x 80.
        if (animateOffset <= 0.5f) {
            x *= animateOffset / 0.5f
            // Once the bar fits, it is drawn at full width with its right edge at x plus twice the
            // left padding; before that it stays at the left padding and grows from zero width.
            if (dragLeftPadding + x >= dragWidth) {
                thumbX = dragLeftPadding + (x + dragLeftPadding - dragWidth)
                canvas.translate(thumbX, 0f)
                canvas.scale(1f, 1f, 0f, 0f)
            } else {
                thumbX = dragLeftPadding
                canvas.translate(thumbX, 0f)
                canvas.scale((dragLeftPadding + x) / dragWidth, 1f, 0f, 0f)
            }

            drawable.alpha = (255)
        } else if (animateOffset > 0.5f && animateOffset <= 0.75f) {
            thumbX = dragLeftPadding + (x + dragLeftPadding - dragWidth)
            canvas.translate(thumbX, 0f)
            canvas.scale(1f - (animateOffset - 0.5f) / 0.25f, 1f, dragWidth, 0f)
        } else {

            // Last quarter: the bar is flattened to zero width and the image fades, e.g. progress
            // 0.875 gives alpha 127, while x still holds the full travel.
            val alpha = 1f - (animateOffset - 0.75f) / 0.25f
            canvas.scale(0f, 1f, dragWidth, 0f)
            drawable.alpha = (255 * alpha).toInt()
        }

        canvas.clipRect(gradientRect)

        // Half the height as the corner radius makes both ends fully round.
        val roundRadious = gradientRect.height() * 0.5f
        canvas.drawRoundRect(gradientRect, roundRadious, roundRadious, gradientPaint)

        // The bar's transform must be undone before the image is placed, or the image would be
        // moved and scaled with it.
        canvas.restore()
        var saveCount = canvas.saveCount
        canvas.translate(x, 0f)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * right to left draw (reverse)
     * @param canvas
     */
    @SuppressLint("WrongCall")
    private fun rightToLeftDraw(canvas: Canvas) {
        var x = 0f
        var thumbX: Float
        val value = 1.0f - animateOffset

        canvas.save()



        val viewWidthMax = measuredWidth - drawable.intrinsicWidth

        // First half of the animation: x falls from the full travel to 0, so the image moves right
        // to left, and thumbX is the distance covered.
        if (value >= 0.5f) {
            x = (value - 0.5f) / 0.5f * viewWidthMax
            thumbX = viewWidthMax - x
            // Until the covered distance plus the left padding reaches dragWidth, the bar at the
            // image's left edge grows from zero width; after that it is full width.
            if (dragLeftPadding + thumbX >= dragWidth) {
                canvas.translate(dragRightPadding + x, 0f)
                canvas.scale(1f, 1f, 0f, 0f)
            } else {
                canvas.translate(dragRightPadding + x, 0f)
                canvas.scale((dragLeftPadding + thumbX) / dragWidth, 1f, 0f, 0f)
            }

            drawable.alpha = (255)
        } else {
            // Progress 0.5 to 0.75: the bar sits at the right padding and shrinks toward its left
            // edge.
            if (value < 0.5f && value >= 0.25f) {
                canvas.translate(dragRightPadding, 0f)
                canvas.scale((value - 0.25f) / 0.25f, 1f, 0f, 0f)
            } else {
                // Final quarter: alpha falls from 1 to 0, e.g. value 0.125 gives 127.
                val alpha = value / 0.25f
                canvas.scale(0f, 1f, 0f, 0f)
                drawable.alpha = (255 * alpha).toInt()
            }
            // In the shrink and fade phases the image rests at the left edge.
            x = 0.0f
        }

        canvas.clipRect(gradientRect)

        val roundRadious = gradientRect.height() * 0.5f

        canvas.drawRoundRect(gradientRect, roundRadious, roundRadious, gradientPaint)

        canvas.restore()
        val count = canvas.saveCount
        canvas.translate(x, 0f)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * start animation
     */
    fun startDragAnimation() {
        // Each run sweeps the progress from 0 to 1 over 1000 ms, slowing near the end.
        val progressAnimation = ValueAnimator.ofFloat(0.0f, 1.0f)
        progressAnimation.addUpdateListener { setAnimateOffset(it.animatedValue as Float) }
        progressAnimation.duration = 1000
        progressAnimation.interpolator = DecelerateInterpolator()
        progressAnimation.repeatMode = ValueAnimator.RESTART
        // Two repeats mean three runs in total, each restarting from 0.
        progressAnimation.repeatCount = 2
        progressAnimation.start()
    }
}
