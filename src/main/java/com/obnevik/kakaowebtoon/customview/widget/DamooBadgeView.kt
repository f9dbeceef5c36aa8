/*
 * Draws a badge whose text is split into three runs around its digits, so the digits can use their
 * own number typeface while the rest uses the view's bold typeface. setText does the splitting and
 * stores the runs. onDraw replaces TextView's own drawing and paints, left to right, a coloured
 * block behind the left compound drawable, then the drawable, then the three runs. setTextColor
 * and setTextSize keep the two paints in step, and the view is clipped to a rounded outline.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.jalvania.extensions.colorFromId
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class DamooBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Reused by every getTextBounds call in onDraw, so no Rect is allocated per frame.
     */
    private val textBounds = Rect()
    private val numberPaint: TextPaint
    /**
     * Holds the text before the first digit, then all digits joined, then the remaining non-digit
     * text; these stay null until setText gets non-null text, and while numberText or otherText is
     * null onDraw draws nothing.
     */
    private var preText: String? = null
    private var numberText: String? = null
    private var otherText: String? = null

    /**
     * Read, in pixels, each time the outline provider computes the outline.
     */
    var cornerRadius: Float = 0f
    var textFont: Typeface? = null

    private val iconBgPaint: Paint

    init {
        numberPaint = with(TextPaint(Paint.ANTI_ALIAS_FLAG)) {
            typeface = TypefaceUtil.getTypeface(context, R.font.kakao_webtoon_number_bold)
            style = Paint.Style.FILL
            this
        }
        typeface = TypefaceUtil.getTypeface(context, R.font.font_bold)

        iconBgPaint = Paint().apply {
            style = Paint.Style.FILL
            color = resources.colorFromId(R.color.yellow_dark)
        }

        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        // Clipping to the outline rounds the icon block and the text to cornerRadius.
        clipToOutline = true
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // On null text the earlier runs are kept.
        text ?: return

        // Split the text around its digits so the number can be drawn with its own paint
        val numberBuilder = StringBuilder()
        text.forEach {
            if (it.isDigit()) {
                numberBuilder.append(it)
            }
        }

        val numberString = numberBuilder.toString()
        val firstDigit = text.indexOfFirst { it.isDigit() }
        preText = if (firstDigit < 0) "" else text.substring(0, firstDigit)
        numberText = numberString
        // For example, "x12 of 3" gives preText "x", numberText "123" and otherText " of ". With
        // no digits, as in "NEW", preText and numberText are empty and otherText is the whole
        // text.
        otherText = if (firstDigit < 0) text.toString() else text.substring(firstDigit).filterNot { it.isDigit() }
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        numberPaint.color = color
        // Both paints get the colour so the digit run matches the other runs.
        paint.color = color
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // After super converts the unit, paint.textSize is in pixels, so that value is copied
        // rather than size.
        numberPaint.textSize = paint.textSize
    }

    fun setIconColor(@ColorInt iconColor: Int) {
        // Below Q the drawable is mutated first so the colour filter does not reach other
        // drawables sharing its state, and it is then set back as the left drawable. With no left
        // drawable, both paths return early.
        val drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            compoundDrawables[0] ?: return
        } else {
            compoundDrawables[0]?.mutate() ?: return
        }

        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_ATOP)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    fun setIconBgColor(@ColorInt iconBgColor: Int) {
        iconBgPaint.color = iconBgColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-applies the colour that setTextColor stored in numberPaint to the view's paint.
        paint.color = numberPaint.color
    }

    /**
     * super.onDraw is not called, so this method replaces TextView's own drawing of the text and
     * compound drawables.
     */
    override fun onDraw(canvas: Canvas) {
        val preText = preText ?: ""
        val numberText = numberText ?: return
        val otherText = otherText ?: return
        val height = measuredHeight
        val compoundPadding = compoundDrawablePadding.toFloat()
        val drawable = compoundDrawables[0]
        val intrinsicWidth = drawable?.intrinsicWidth ?: 0
        val intrinsicHeight = drawable?.intrinsicHeight ?: 0

        // The block spans the drawable's intrinsic width and the full height; with no drawable its
        // width is zero.
        canvas.drawRect(0f, 0f, intrinsicWidth.toFloat(), height.toFloat(), iconBgPaint)

        // Centres the icon vertically: a height of 40 and an icon of 24 give a top of 8.
        val drawableTop = (height - intrinsicHeight) / 2
        drawable?.setBounds(0, drawableTop, intrinsicWidth, drawableTop + intrinsicHeight)
        drawable?.draw(canvas)

        // The runs start after the drawable plus compoundDrawablePadding, measured from the left
        // edge.
        var textStart = compoundPadding + (drawable?.bounds?.width() ?: 0)
        val preTextWidth = if (preText.isNotEmpty()) {
            paint.getTextBounds(preText, 0, preText.length, textBounds)
            paint.measureText(preText).also {
                // This baseline centres the glyph bounds vertically: a height of 40, a bounds
                // height of 20 and a bottom of 4 give 40 - 10 - 4 = 26.
                canvas.drawText(preText, textStart, height - (height - textBounds.height()) / 2f - textBounds.bottom, paint)
            }
        } else {
            0f
        }

        textStart += preTextWidth
        numberPaint.getTextBounds(numberText, 0, numberText.length, textBounds)
        // Unlike the other two runs, textBounds.bottom is not subtracted here, so the number's
        // baseline sits at the bottom of its centred bounds.
        val textBottom = height - (height - textBounds.height()) / 2f
        canvas.drawText(numberText, textStart, textBottom, numberPaint)

        // Advances by measureText rather than by the bounds, so the glyph advance spacing is kept
        // before otherText.
        textStart += numberPaint.measureText(numberText)
        paint.getTextBounds(otherText, 0, otherText.length, textBounds)
        canvas.drawText(otherText, textStart, height - (height - textBounds.height()) / 2f - textBounds.bottom, paint)
    }

}
