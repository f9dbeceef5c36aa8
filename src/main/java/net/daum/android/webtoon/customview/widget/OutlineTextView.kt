/*
 * Draws TextView text with an outline by rendering it twice per frame: first as a stroke in the
 * outline colour, then as normal filled text in the original colours. Stroke width and colour come
 * from XML attributes. With a zero width, both drawing and measuring behave as a plain TextView. A
 * positive width also grows the measured size by the stroke on each side.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import net.daum.android.webtoon.customview.R

class OutlineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val TAG = "OutlineTextView"
    private var DEBUG = false
    /**
     * Pixel width read as a dimension; zero, the default, turns the outline off.
     */
    private var strokeWidth: Float = 0.toFloat()
    /**
     * Defaults to white when the attribute is missing.
     */
    private var strokeColor: Int = 0

    init {

        if (attrs != null) {
            val obtain = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView)
            strokeWidth = obtain.getDimensionPixelSize(R.styleable.OutlineTextView_otv_stroke_width, 0).toFloat()
            strokeColor = obtain.getColor(R.styleable.OutlineTextView_otv_stroke_color, Color.WHITE)
            obtain.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            // Keeps the full colour state list so the second pass restores the colours for every
            // state, not just the current one.
            val textColors = textColors

            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            // Round joins keep the corners of thick outlines from spiking.
            paint.strokeJoin = Paint.Join.ROUND
            setTextColor(strokeColor)

            // The stroke pass goes first so the filled pass covers the inner half of the stroke.
            super.onDraw(canvas)
            // The style must go back to FILL before the final pass, or the text would be drawn as
            // a second outline.
            paint.style = Paint.Style.FILL
            setTextColor(textColors)
        }

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (strokeWidth > 0) {
            // Example: minimum 0, measured 100 (padding included) and stroke 2 give 104.
            var w = (suggestedMinimumWidth + measuredWidth + strokeWidth * 2).toInt()
            val h = (suggestedMinimumHeight + measuredHeight + strokeWidth * 2).toInt()

            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

            // EXACTLY keeps the parent's size, AT_MOST caps the grown size (grown 104 with limit
            // 100 gives 100), and UNSPECIFIED takes the grown size whole.
            w = when (widthMode) {
                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(widthMeasureSpec)
                View.MeasureSpec.AT_MOST -> minOf(w, View.MeasureSpec.getSize(widthMeasureSpec))
                View.MeasureSpec.UNSPECIFIED -> w
                else -> 0
            }

            val height = when (heightMode) {
                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(heightMeasureSpec)
                View.MeasureSpec.AT_MOST -> minOf(h, View.MeasureSpec.getSize(heightMeasureSpec))
                View.MeasureSpec.UNSPECIFIED -> h
                else -> 0
            }

            if (DEBUG) {
                Log.e(TAG, "w : " + w)
                Log.e(TAG, "h : " + height)
            }

            setMeasuredDimension(w, height)
        }
    }

}
