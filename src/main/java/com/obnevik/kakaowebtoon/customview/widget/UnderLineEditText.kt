/*
 * An EditText that draws a partial underline and, while the field is empty, switches the base
 * paint to a separate hint typeface. The constructor reads attributes for the line colour, line
 * thickness and two optional fonts. On each change between empty and non-empty, onDraw switches
 * typefaces, measures the hint and paints the line under it. A second anti-aliased paint draws the
 * entered text again on top of the base text. The text size overrides and setFontColor keep that
 * paint up to date.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.jalvania.extensions.colorFromId
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class UnderLineEditText : AppCompatEditText {
    /**
     * Pixel width of the hint in the hint typeface, refreshed by onDraw only while the field is
     * empty; it stays 0 until the first such draw and also sets the underline's length.
     */
    private var hintTextWidth = 0
    /**
     * True while the base paint holds the hint font, so each typeface swap happens once per
     * empty/non-empty change rather than on every frame.
     */
    private var isThinFont = false
    private var underLineColor: Int = 0
    private var underLineHeight: Float = 0f
    private lateinit var mUnderLinePaint: Paint
    private lateinit var mTextPaint: Paint
    private var textFont: Typeface? = null
    private var hintFont: Typeface? = null
    fun getHintTextWidth(): Int {
        return hintTextWidth
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typearr = context.obtainStyledAttributes(attrs, R.styleable.UnderLineEditText)
        underLineColor = typearr.getColor(
            R.styleable.UnderLineEditText_ulet_line_color,
            Color.BLACK
        )
        underLineHeight = typearr.getDimension(
            R.styleable.UnderLineEditText_ulet_line_height,
            3f
        )
        val textFontId = typearr.getResourceId(R.styleable.UnderLineEditText_ulet_text_font, 0)
        // Resource id 0 means the attribute is absent; in the layout editor preview font loading
        // is skipped and the default typeface stays.
        if (textFontId > 0 && !isInEditMode) {
            textFont = TypefaceUtil.getTypeface(context, textFontId)
        }
        val hintFontId = typearr.getResourceId(R.styleable.UnderLineEditText_ulet_hint_font, 0)
        if (hintFontId > 0 && !isInEditMode) {
            hintFont = TypefaceUtil.getTypeface(context, hintFontId)
        }
        typearr.recycle()
        mUnderLinePaint = Paint()
        mUnderLinePaint.color = underLineColor
        mUnderLinePaint.style = Paint.Style.STROKE
        mUnderLinePaint.strokeWidth = underLineHeight
        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint.color = Color.BLACK
        if (textFont != null) {
            mTextPaint.typeface = textFont
        }
    }

    override fun onDraw(canvas: Canvas) {
        val text = text
        if (null != text && text.isEmpty() && hint != null) {
            if (!isThinFont) {
                this.paint.typeface = hintFont
                isThinFont = true
            }
            mTextPaint.textSize = textSize
            hintTextWidth = this.paint.measureText(hint.toString()).toInt()
        } else {
            if (isThinFont) {
                this.paint.typeface = textFont
                isThinFont = false
            }
            mTextPaint.textSize = textSize
        }
        super.onDraw(canvas)
        val currentText = this.text

        if (null != currentText && currentText.isNotEmpty()) {
            val fm = paint.fontMetricsInt
            // Baseline that centres the text vertically; ascent is negative, so a height of 100
            // with ascent -30 and descent 8 gives a baseline of (100 + 30 - 8) / 2 = 61.
            canvas.drawText(
                currentText.toString(),
                compoundPaddingLeft.toFloat(),
                (measuredHeight - fm.ascent - fm.descent) / 2f,
                mTextPaint
            )
        }
        // The line is raised by half the stroke so the whole stroke stays inside the view; a
        // height of 100 and a stroke of 3 give y 98.5, covering 97 to 100.
        val lineY = measuredHeight - mUnderLinePaint.strokeWidth / 2
        canvas.drawLine(0f, lineY, 0 + hintTextWidth.toFloat(), lineY, mUnderLinePaint)
    }


    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        // textSize returns pixels after unit conversion, so the overlay paint matches whatever
        // unit the caller used.
        mTextPaint.textSize = textSize
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        mTextPaint.textSize = textSize
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        // Recorded so the text typeface can be restored once the field stops being empty. The
        // overlay paint draws the entered text, so it follows too (it is not yet made while the
        // base constructor runs).
        this.textFont = tf
        if (::mTextPaint.isInitialized) {
            mTextPaint.typeface = tf
        }
    }

    fun setHintTypeface(tf: Typeface?) {
        this.hintFont = tf
        // Takes effect at once only while the hint is showing; otherwise onDraw applies it the
        // next time the field becomes empty.
        if (isThinFont) {
            this.paint.typeface = tf
        }
    }

    fun setFontColor(colorRes: Int) {
        // Changes only the overlay paint, with the colour resolved through the shared resource
        // context, and shows at the next redraw.
        mTextPaint.color = KoinHelper.resContext.resources.colorFromId(colorRes)
    }
}
