/*
 * Paints a filled rectangle in ttv_background_color behind the text, then draws the text over it.
 * The rectangle is trimmed to the measured text width plus paddingLeft and postFixPadding, but
 * never narrower than minTextViewWidth. The postfix padding and minimum width default to 12 and 56
 * raw pixels when the attributes are absent.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R

class TagTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet?, defAttr: Int = 0) : super(
        context, attr, defAttr
    ) {
        val a = context.obtainStyledAttributes(attr, R.styleable.TagTextView)
        postFixPadding = a.getDimensionPixelSize(
            R.styleable.TagTextView_ttv_postfix_padding,
            12
        )
        minTextViewWidth = a.getDimensionPixelSize(
            R.styleable.TagTextView_ttv_min_width,
            56
        )
        rectBackgroundColor = a.getColor(
            R.styleable.TagTextView_ttv_background_color,
            Color.BLACK
        )
        rectPaint.apply {
            style = Paint.Style.FILL
            strokeWidth = 30f
            color = rectBackgroundColor
        }
        a.recycle()
    }

    var postFixPadding = 0
    var minTextViewWidth = 0

    private var rect = Rect()
    private var rectPaint = Paint()
    private var rectBackgroundColor = Color.BLACK

    override fun onDraw(canvas: Canvas) {
        rect.apply {
            left = 0
            top = 0
            // The unclipped rectangle is a fixed 150dp wide, so the visible background never
            // extends past 150dp, even for longer text.
            right = convertDpToPixel(150, context).toInt()
            bottom = measuredHeight
        }

        // Background is clipped to the text width, but never narrower than the minimum width
        val viewHeight = measuredHeight
        val textWidth = "$text".run {
            paint.measureText(this) + paddingLeft + postFixPadding
        }
        // For example, text measuring 80px with paddingLeft 10 and postfix 12 gives 102, which is
        // wider than 56. Text measuring 20px gives 42, so the width falls back to 56.
        val viewWidth = if (minTextViewWidth < textWidth) textWidth.toInt() else minTextViewWidth

        canvas.save()
        canvas.clipRect(Rect(0, 0, viewWidth, viewHeight))
        canvas.drawRect(rect, rectPaint)
        canvas.restore()

        // The parent draws after the background so the text appears on top of it.
        super.onDraw(canvas)
    }

    private fun convertDpToPixel(dp: Int, context: Context): Float {
        // The scale is densityDpi / 160. At 480dpi that gives 3, so 150dp becomes 450px.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
}
