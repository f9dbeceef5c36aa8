/*
 * Draws an EditText's hint and text itself so the hint can have its own size, colour and extra
 * left offset. The constructor reads these from styled attributes and builds two paints from them
 * and the view's own paint. It then makes the built-in text and hint transparent. onDraw paints
 * the hint while the text is empty and the text otherwise, both vertically centred, before
 * super.onDraw adds the cursor.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.obnevik.kakaowebtoon.customview.R

class HintSizeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    private lateinit var mHintPaint: Paint
    private lateinit var mTextPaint: Paint

    private var mHintTextSize : Float
    private val hintTextColor: Int
    /**
     * Extra horizontal offset applied only to the hint.
     */
    private var mHintPlustPadding: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.HintSizeEditText)
        // Falls back to the view's current text size and default text colour when the attributes
        // are absent.
        mHintTextSize = a.getDimension(R.styleable.HintSizeEditText_hint_size, this.textSize)
        hintTextColor = a.getColor(R.styleable.HintSizeEditText_hint_text_color, this.textColors.defaultColor)
        mHintPlustPadding = a.getDimension(R.styleable.HintSizeEditText_hint_plus_padding, 0f)

        a.recycle()


        mHintPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mHintPaint.color = hintTextColor
        mHintPaint.typeface = this.typeface
        mHintPaint.textSize = mHintTextSize

        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The colour is copied here, before the built-in colour is made transparent, so later
        // setTextColor calls do not reach mTextPaint.
        mTextPaint.color = this.paint.color
        mTextPaint.typeface = this.typeface
        mTextPaint.textSize = this.paint.textSize
        mTextPaint.flags = this.paint.flags

        // super.onDraw still draws the cursor and selection, but its text and hint are invisible;
        // they are drawn by mTextPaint and mHintPaint in onDraw.
        this.setTextColor(Color.TRANSPARENT)
        this.setHintTextColor(Color.TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas) {
        val edit: CharSequence? = this.text
        // Baseline centring: ascent is negative, so with height 100, ascent -30 and descent 8 the
        // baseline is (100 + 30 - 8) / 2 = 61, then raised by paddingBottom.
        if (hint != null && edit != null && edit.isEmpty()) {
            val fontMetrics = mHintPaint.fontMetricsInt
            canvas.drawText(hint.toString(),
                paddingStart + leftPaddingOffset + mHintPlustPadding,
                (measuredHeight - fontMetrics.ascent - fontMetrics.descent) / 2f - paddingBottom, mHintPaint)
        }
        else if (!text.isNullOrEmpty()) {
            val fontMetrics = paint.fontMetricsInt
            canvas.drawText(text.toString(),
                (paddingStart + leftPaddingOffset).toFloat(),
                (measuredHeight - fontMetrics.ascent - fontMetrics.descent) / 2f - paddingBottom,
                mTextPaint
            )
        }

        super.onDraw(canvas)

    }

    /**
     * Hint and drawn-text sizes change only the custom paints; cursorSize goes to setTextSize,
     * which sizes the transparent built-in text and so the cursor.
     */
    fun setEditTextSize(hintTextSize: Float, textSize:Float, cursorSize: Float) {
        mHintTextSize = hintTextSize
        mHintPaint.textSize = hintTextSize

        mTextPaint.textSize = textSize

        this.setTextSize(cursorSize)

        postInvalidate()
    }

}
