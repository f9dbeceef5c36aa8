/*
 * Draws a seek bar as a rounded bar in the background colour. Over it goes the same rounded shape
 * in the track colour, clipped to the width reached by progress, with an optional vector drawable
 * centred on that edge as a thumb. Colours and the vector are read once from styled attributes.
 * onSizeChanged sets the drawable's vertical bounds, and onDraw recomputes the rectangles on every
 * frame.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obnevik.kakaowebtoon.customview.R

@SuppressWarnings("MagicNumber")
class ImageSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatSeekBar(context, attrs, defStyle) {

    private val trackPaint = Paint()
    private val trackRect = RectF()

    private val backgroundPaint = Paint()
    private val backgroundRect = RectF()

    private var drawableRect = Rect()
    private val clipPath = Path()

    private var trackColor = 0
    private var bgColor = 0
    private var drawable: VectorDrawableCompat? = null

    init {

        val a = context.obtainStyledAttributes(attrs, R.styleable.ImageSeekBar)
        // A resource id of 0 means no vector was given, so drawable stays null and no thumb is
        // drawn.
        val vectorRes = a.getResourceId(R.styleable.ImageSeekBar_isb_drawable_vector, 0)

        trackColor = a.getColor(R.styleable.ImageSeekBar_isb_track_color, Color.RED)
        bgColor = a.getColor(R.styleable.ImageSeekBar_isb_track_background_color, Color.BLACK)
        a.recycle()

        trackPaint.run {
            style = Paint.Style.FILL
            color = trackColor
            isDither = true
            isAntiAlias = true
        }

        backgroundPaint.run {
            style = Paint.Style.FILL
            color = bgColor
            isDither = true
            isAntiAlias = true
        }

        clipPath.fillType = Path.FillType.EVEN_ODD

        if (vectorRes != 0)
            drawable = VectorDrawableCompat.create(resources, vectorRes, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        drawable?.let {

            // The thumb is centred vertically, and its width and height come from
            // intrinsicWidth and intrinsicHeight.
            val top = (height - it.intrinsicHeight) / 2
            // The rect starts at x = 0; onDraw translates the canvas to place it horizontally.
            val left = 0
            val right = it.intrinsicWidth
            val bottom = top + it.intrinsicHeight

            drawableRect.set(left, top, right, bottom)
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {

        val paddingLeft = paddingLeft.toFloat()
        val paddingTop = paddingTop.toFloat()
        // Despite the names, these hold the right and bottom edges of the drawable area, not
        // padding amounts.
        val paddingRight = measuredWidth - paddingRight.toFloat()
        val paddingBottom = height - paddingBottom.toFloat()

        backgroundRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom)

        // A corner radius of half the height gives fully rounded ends.
        val angle = backgroundRect.height()/2

        // Example: a width of 200, paddingLeft 10 and progress 25 of max 100 give 200 * 0.25 + 10
        // = 60.
        val progressWidth = (backgroundRect.width() * (progress.toFloat() / max.toFloat()) + paddingLeft)

        trackRect.set(paddingLeft, paddingTop, progressWidth, paddingBottom)

        canvas.drawRoundRect(backgroundRect, angle, angle, backgroundPaint)
        clipPath.run {
            reset()
            addRect(trackRect, Path.Direction.CW)
            close()
        }

        // Clipping keeps the track's rounded left end but cuts it straight at the progress edge.
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawRoundRect(backgroundRect, angle, angle, trackPaint)
        canvas.restore()

        drawable?.let {
            canvas.save()
            // Shifts left by half the intrinsic width (integer division) so the drawable's centre
            // sits on the progress edge.
            canvas.translate(progressWidth - it.intrinsicWidth/2,0f)
            it.bounds = drawableRect
            it.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Uses system display metrics rather than the view's context.
     */
    val density = Resources.getSystem().displayMetrics.density

    private fun Int.dpToPxFloat(): Float = (this * density)

    /**
     * Truncates: 3 dp at density 2.625 is 7.875, giving 7.
     */
    fun Int.dpToPx(): Int = dpToPxFloat().toInt()
}
