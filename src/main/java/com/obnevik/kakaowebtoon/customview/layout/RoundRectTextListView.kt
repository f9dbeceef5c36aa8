/*
 * Shows a list of strings as rounded-rectangle tag chips that flow left to right and wrap onto new
 * lines, or stop after the first line in single-line mode. setTextList rebuilds the child
 * TextViews. onMeasure sizes each child and records how wide each line is in mLineWidthList.
 * onLayout then uses those widths through getAlignmentChildLeft to center or left-align every
 * line, so it depends on the values the last measure pass stored. Clicking a chip reports its list
 * index and its text without the '#' prefix.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class RoundRectTextListView : FrameLayout {

    companion object {
        /**
         * The lookups in the constructor read this array by index (textSize at 0, textColor at 1),
         * so the order has to stay in step with them.
         */
        private val ATTRS = intArrayOf(android.R.attr.textSize, android.R.attr.textColor)

        private const val ALIGNMENT_CENTER = 0
        private const val ALIGNMENT_LEFT = 1
    }

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Maps a line index to the summed width of that line's chips plus the spacing between them.
     * onMeasure writes it and onLayout reads it.
     */
    private val mLineWidthList = SparseIntArray()

    private var mTextSize = 0
    private var mTextColor = 0
    private var mTextFont: Typeface? = null
    private var mInnerPaddingHorizontal = 0
    private var mInnerPaddingVertical = 0
    private var mPaddingLeftRight = 0
    private var mPaddingTopBottom = 0
    private var mTextBackground = 0
    private var mIsSingleLineMode = false
    private var mAlignment = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, ATTRS)
        // The fallback 15 is used directly in pixels, because the text size is later applied with
        // COMPLEX_UNIT_PX.
        mTextSize = a.getDimensionPixelSize(0, 15)
        mTextColor = a.getColor(ATTRS.indexOf(android.R.attr.textColor), Color.BLACK)
        a.recycle()

        val ra = context.obtainStyledAttributes(attrs, R.styleable.RectTextListView)
        val rtlTextFontResId = ra.getResourceId(R.styleable.RectTextListView_rtl_text_font, 0)
        // The custom font is loaded only outside the layout editor, and only when a font resource
        // is given.
        if (rtlTextFontResId > 0 && !isInEditMode) {
            mTextFont = TypefaceUtil.getTypeface(context, rtlTextFontResId)
        }
        mInnerPaddingHorizontal = ra.getDimensionPixelSize(R.styleable.RectTextListView_rtl_inner_padding_horizontal, 0)
        mInnerPaddingVertical = ra.getDimensionPixelSize(R.styleable.RectTextListView_rtl_inner_padding_vertical, 0)
        mPaddingLeftRight = ra.getDimensionPixelSize(R.styleable.RectTextListView_rtl_text_padding_left_right, 0)
        mPaddingTopBottom = ra.getDimensionPixelSize(R.styleable.RectTextListView_rtl_text_padding_top_bottom, 0)
        mTextBackground = ra.getColor(R.styleable.RectTextListView_rtl_text_background_color, Color.CYAN)
        mIsSingleLineMode = ra.getBoolean(R.styleable.RectTextListView_rtl_single_line_mode, false)
        mAlignment = ra.getInt(R.styleable.RectTextListView_rtl_alignment, ALIGNMENT_CENTER)
        ra.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Sample tags so the layout editor preview shows chips; at runtime the list comes only
        // from setTextList.
        if (isInEditMode) {
            val textList = ArrayList<String>()
            textList.add("강풀체")
            textList.add("단순체")
            textList.add("연얘물")
            textList.add("먼치킨")
            textList.add("극화체")
            textList.add("연얘물")
            textList.add("먼치킨")
            setTextList(textList)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fullWidth = MeasureSpec.getSize(widthMeasureSpec)
        var calculatedWith = 0
        var calculatedHeight = 0
        var lineCount = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val childMeasuredWidth = childView.measuredWidth

            // This is the room left on the current line after the content used so far and one
            // inner spacing.
            val availableWidth = fullWidth - paddingLeft - paddingRight - calculatedWith - mInnerPaddingHorizontal
            // Only in single-line mode is a chip that does not fit shrunk to the remaining room;
            // the text then ends with an ellipsis, because of maxLines and ellipsize.
            val targetWidth = if (childMeasuredWidth > availableWidth && mIsSingleLineMode) availableWidth else childMeasuredWidth

            // Spacing is added before every child except the first overall, matching onLayout.
            val newCalculatedWidth = calculatedWith + targetWidth + if (i > 0) mInnerPaddingHorizontal else 0

            val layoutParams = childView.layoutParams
            // The measured size is written back into the layout params. The remeasure below then
            // gets an exact width.
            layoutParams.width = targetWidth
            layoutParams.height = childView.measuredHeight
            // The first child's height becomes the first line's height; each later line adds the
            // height of the chip that wrapped.
            if (calculatedHeight == 0) {
                calculatedHeight = layoutParams.height
            }
            if (childMeasuredWidth != targetWidth) {
                measureChildWithMargins(childView, targetWidth, 0, heightMeasureSpec, 0)
            }

            mLineWidthList.put(lineCount, newCalculatedWidth)

            if (newCalculatedWidth > fullWidth - paddingLeft - paddingRight) {
                mLineWidthList.put(lineCount, newCalculatedWidth - targetWidth - mInnerPaddingHorizontal)
                // In single-line mode the chip that overflows and all later ones are not counted,
                // so the height stays at one line.
                if (mIsSingleLineMode) break

                calculatedHeight += layoutParams.height + mInnerPaddingVertical
                calculatedWith = layoutParams.width
                lineCount++
                mLineWidthList.put(lineCount, calculatedWith)
            } else {
                calculatedWith = newCalculatedWidth
            }
        }

        // The width always takes the full spec size. Only the height comes from the lines.
        setMeasuredDimension(
                View.resolveSize(fullWidth, widthMeasureSpec),
                View.resolveSize(calculatedHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var calculatedLeft: Int
        var calculatedTop: Int
        var calculatedRight: Int
        var calculatedBottom: Int

        var lineCount = 0
        // currentTop starts at 0, so lines are stacked from the top edge.
        var currentLeft = getAlignmentChildLeft(lineCount)
        var currentTop = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val childWidth = childView.measuredWidth
            val childHeight = childView.measuredHeight

            if (i > 0) {
                currentLeft += mInnerPaddingHorizontal
            }

            calculatedLeft = currentLeft
            calculatedTop = currentTop
            calculatedRight = calculatedLeft + childWidth
            calculatedBottom = calculatedTop + childHeight

            // The chip wraps when its right edge would pass the inner right edge. In single-line
            // mode, this child and all later ones are never laid out.
            if (measuredWidth - paddingRight < calculatedRight) {
                if (mIsSingleLineMode) break

                // With center alignment the left edge is paddingLeft + (inner width − line width)
                // / 2. For example, width 320 with 10 px padding and a 250 px line gives 10 + (300
                // − 250) / 2 = 35.
                calculatedLeft = getAlignmentChildLeft(++lineCount)
                // The next line starts below this chip's height plus the vertical spacing.
                calculatedTop += childHeight
                calculatedTop += mInnerPaddingVertical
                calculatedRight = calculatedLeft + childWidth
                calculatedBottom = calculatedTop + childHeight
                currentTop = calculatedTop
            }

            childView.layout(calculatedLeft, calculatedTop, calculatedRight, calculatedBottom)
            currentLeft = calculatedRight
        }
    }

    private fun getAlignmentChildLeft(lineCount: Int): Int {
        val fullWidth = measuredWidth

        // Any alignment value other than ALIGNMENT_LEFT is treated as centered.
        return when (mAlignment) {
            ALIGNMENT_CENTER -> {
                paddingLeft + (fullWidth - paddingLeft - paddingRight - mLineWidthList[lineCount]) / 2
            }

            ALIGNMENT_LEFT -> {
                paddingLeft
            }

            else -> {
                paddingLeft + (fullWidth - paddingLeft - paddingRight - mLineWidthList[lineCount]) / 2
            }
        }
    }

    fun setTextList(textList: List<String>?) {
        setTextList(textList, false)
    }

    fun setTextList(textList: List<String>?, excludeSharp: Boolean, maxCount: Int = 3) {
        removeAllViews()
        if (textList != null) {
            // maxCount limits the chips only in single-line mode; in wrapping mode every string
            // gets a chip.
            val count: Int = if (mIsSingleLineMode && textList.size > maxCount) maxCount else textList.size

            for (i in 0 until count) {
                // WRAP_CONTENT is only a starting value: onMeasure overwrites the width and height
                // of each child's params.
                addView(createTextView(i, textList[i], excludeSharp), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    private fun createTextView(position: Int, textString: String, excludeSharp: Boolean): AppCompatTextView {
        val textView = AppCompatTextView(context)
        textView.id = generateViewId()
        // Without excludeSharp each chip shows '#' followed by the text. The click handler depends
        // on this one-character prefix.
        textView.text = if (excludeSharp) textString else String.format("#%s", textString)
        mTextFont?.let {
            textView.typeface = it
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        textView.setTextColor(mTextColor)
        textView.gravity = Gravity.CENTER
        textView.includeFontPadding = false
        textView.setPadding(mPaddingLeftRight, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom)

        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END

        val backShapeDrawable = MaterialShapeDrawable(ShapeAppearanceModel.builder()
                .setAllCornerSizes(5f.dpToPx)
                .build())
        // The fill color is read once, when the chip is created.
        backShapeDrawable.fillColor = ColorStateList.valueOf(mTextBackground)
        textView.background = backShapeDrawable

        textView.setOnClickListener {
            // Report the keyword without the leading '#'
            val text = textView.text
            // The position is the index captured when the chip was built, which is the index into
            // the list passed to setTextList.
            val keyword = if (excludeSharp) text.toString() else text.subSequence(1, text.length).toString()
            onItemClickListener?.onItemClick(position, keyword)
        }
        return textView
    }

    /**
     * The new color is stored for chips created later and also applied to every existing child,
     * which is cast to TextView as setTextList creates them.
     */
    fun setTextColor(textColor: Int) {
        this.mTextColor = textColor
        if (childCount > 0) {
            for (index in 0 until childCount) {
                if (getChildAt(index) != null) {
                    val view = getChildAt(index)
                    (view as TextView).setTextColor(this.mTextColor)
                }
            }
        }
    }

    fun setTextBackgroundColor(textBackground: Int) {
        // The stored color is used by chips built in later setTextList calls; existing children
        // get it through setBackgroundColor.
        this.mTextBackground = textBackground
        if (childCount > 0) {
            for (index in 0 until childCount) {
                if (getChildAt(index) != null) {
                    val view = getChildAt(index)
                    (view as TextView).setBackgroundColor(this.mTextBackground)
                }
            }
        }
    }

    interface OnItemClickListener {
        /**
         * The keyword is the chip's text with any leading '#' removed.
         */
        fun onItemClick(tagPosition: Int, keyword: String)
    }
}
