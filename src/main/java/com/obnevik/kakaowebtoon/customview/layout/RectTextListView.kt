/*
 * Lays out a list of strings as one-line text views, prefixed with '#' by default, that flow left
 * to right and wrap onto new rows when the width runs out. onMeasure walks the children in order,
 * stores each row's total width in mLineWidthList, and sums the row heights. onLayout repeats the
 * same walk and uses those stored widths to centre each row, or with left alignment to start it at
 * the left padding. In single-line mode only the first three strings get views, and nothing past
 * the first row is counted in the height or laid out.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

@SuppressLint("CustomViewStyleable")
class RectTextListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val ATTRS = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.textColor
        )

        private const val ALIGNMENT_CENTER = 0
        private const val ALIGNMENT_LEFT = 1
    }

    private var mTextList: List<String>? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Width of each row keyed by row number. onMeasure fills it and getAlignmentChildLeft reads it
     * during onLayout, so layout relies on a preceding measure of the same children.
     */
    private val mLineWidthList: SparseIntArray = SparseIntArray()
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

    init {
        val a = context.obtainStyledAttributes(attrs, ATTRS)
        // Defaults to 15 pixels when the attribute is absent; it is later applied in pixel units
        // without scaling.
        mTextSize = a.getDimensionPixelSize(0, 15)
        mTextColor = a.getColor(ATTRS.indexOf(android.R.attr.textColor), Color.BLACK)
        a.recycle()

        val rtlAttrs = context.obtainStyledAttributes(attrs, R.styleable.RectTextListView)
        val textFont = rtlAttrs.getResourceId(R.styleable.RectTextListView_rtl_text_font, 0)
        if (textFont > 0 && !isInEditMode) {
            mTextFont = TypefaceUtil.getTypeface(context, textFont)
        }

        mInnerPaddingHorizontal = rtlAttrs.getDimensionPixelSize(
            R.styleable.RectTextListView_rtl_inner_padding_horizontal,
            0
        )
        mInnerPaddingVertical = rtlAttrs.getDimensionPixelSize(
            R.styleable.RectTextListView_rtl_inner_padding_vertical,
            0
        )
        mPaddingLeftRight = rtlAttrs.getDimensionPixelSize(
            R.styleable.RectTextListView_rtl_text_padding_left_right,
            0
        )
        mPaddingTopBottom =
            rtlAttrs.getDimensionPixelSize(R.styleable.RectTextListView_rtl_text_padding_top_bottom, 0)
        // A plain color, cyan when the attribute is absent, applied to every label.
        mTextBackground = rtlAttrs.getColor(
            R.styleable.RectTextListView_rtl_text_background_color,
            Color.CYAN
        )
        mIsSingleLineMode = rtlAttrs.getBoolean(R.styleable.RectTextListView_rtl_single_line_mode, false)
        mAlignment = rtlAttrs.getInt(R.styleable.RectTextListView_rtl_alignment, 0)

        rtlAttrs.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor, fills the view with fixed sample labels so the preview has
        // content.
        if (isInEditMode) {
            val arr = ArrayList<String>()
            arr.add("강풀체")
            arr.add("단순체")
            arr.add("연애물")
            arr.add("먼치킨")
            arr.add("극화체")
            arr.add("연애물")
            arr.add("먼치킨")

            setTextList(arr)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Rows are filled greedily: a child joins the current row unless the row would then exceed the
     * width minus horizontal padding, in which case it starts the next row. Example with width
     * 200, no padding, gap 10 and children 80, 70, 60: row 0 reaches 80 + 10 + 70 = 160; adding 60
     * would give 230, so row 0 stays 160 and row 1 starts at 60.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        var sumHeight = 0

        var lineWidth = 0
        var lineNumber = 0

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val childWidth = child.measuredWidth
            lineWidth += childWidth

            if (i > 0) {
                lineWidth += mInnerPaddingHorizontal
            }

            val lp = child.layoutParams
            lp.width = childWidth
            lp.height = child.measuredHeight

            // The first child's height starts the total; each wrap adds the wrapping child's
            // height plus the vertical gap, so two rows of height h measure 2h plus
            // mInnerPaddingVertical.
            if (sumHeight == 0) {
                sumHeight = lp.height
            }

            mLineWidthList.put(lineNumber, lineWidth)

            if (lineWidth > widthSize - paddingLeft - paddingRight) {
                // Removes this child and its leading gap from the finished row's width.
                mLineWidthList.put(lineNumber, lineWidth - childWidth - mInnerPaddingHorizontal)

                if (mIsSingleLineMode) {
                    // Single-line mode stops here, so later children are not measured and the
                    // height stays one row.
                    break
                }

                lineWidth = lp.width
                sumHeight += lp.height + mInnerPaddingVertical
                lineNumber++
                mLineWidthList.put(lineNumber, lineWidth)
            }
        }

        // Width is taken from the parent's spec; height is the summed rows resolved against the
        // spec.
        setMeasuredDimension(
            resolveSize(widthSize, widthMeasureSpec),
            resolveSize(sumHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        // Repeats the measure walk. A child whose right edge would pass the right padding moves to
        // the next row, placed at that row's aligned start and one child height plus the vertical
        // gap lower.
        var left = getAlignmentChildLeft(0)
        var lineNumber = 0
        var top = 0
        var right = 0
        var bottom = 0

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val width = child.measuredWidth
            val height = child.measuredHeight

            if (index > 0) {
                // The gap is added before the overflow check; on a wrap, left is replaced by the
                // new row's start, so the gap is dropped.
                left += mInnerPaddingHorizontal
            }

            right = left + width
            bottom = top + height

            if (measuredWidth - paddingRight < right) {
                if (mIsSingleLineMode) {
                    // In single-line mode, the first child that does not fit and every child after
                    // it are left unlaid.
                    return
                }

                left = getAlignmentChildLeft(++lineNumber)
                top += height + mInnerPaddingVertical
                right = left + width
                bottom = top + height
            }

            child.layout(left, top, right, bottom)

            left += width
        }
    }

    private fun getAlignmentChildLeft(lineNumber: Int): Int {
        val width = measuredWidth
        when (mAlignment) {
            ALIGNMENT_LEFT -> return paddingLeft
            // Centres by the stored row width, e.g. (200 - 160) / 2 = 20 for row 0 and (200 - 60)
            // / 2 = 70 for row 1 in the measure example.
            ALIGNMENT_CENTER -> return (width - mLineWidthList.get(lineNumber)) / 2
            else -> return (width - mLineWidthList.get(lineNumber)) / 2
        }
    }

    /**
     * Shorthand that keeps the '#' prefix on every label.
     */
    fun setTextList(textList: List<String>?) {
        setTextList(textList, false)
    }

    /**
     * Rebuilds all labels from the list: excludeSharp true shows the strings as given, and false
     * prefixes '#'. Single-line mode creates views for only the first three strings, though the
     * whole list is kept.
     */
    fun setTextList(textList: List<String>?, excludeSharp: Boolean) {
        mTextList = textList

        removeAllViews()

        var textCount = if (mTextList != null) mTextList!!.size else 0
        if (mIsSingleLineMode && textCount > 3) {
            textCount = 3
        }

        for (i in 0 until textCount) {
            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mTextList?.get(i)?.let { addView(createTextView(i, it, excludeSharp), layoutParams) }
        }
    }

    /**
     * Appends one string by building a new list with +, so a list passed to setTextList is not
     * mutated. The new label always gets the '#' prefix and takes the list's last index. In
     * single-line mode, once the list holds more than three strings, the string is stored but no
     * view is added.
     */
    fun addText(text: String) {
        if (mTextList == null) {
            mTextList = ArrayList<String>()
        }

        mTextList = mTextList.orEmpty() + text

        var textCount = if (mTextList != null) mTextList!!.size else 0
        if (mIsSingleLineMode && textCount > 3) {
            return
        }

        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        mTextList?.get(textCount - 1)?.let {
            addView(
                createTextView(textCount - 1, it, false),
                layoutParams
            )
        }
    }

    private fun createTextView(
        position: Int,
        text: String,
        excludeSharp: Boolean
    ): AppCompatTextView {
        val textView = AppCompatTextView(context)
        if (excludeSharp) {
            textView.text = text
        } else {
            textView.text = String.format("#%s", text)
        }
        if (mTextFont != null) {
            textView.typeface = mTextFont
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        textView.setTextColor(mTextColor)
        textView.gravity = Gravity.CENTER
        textView.setBackgroundColor(mTextBackground)
        textView.includeFontPadding = false
        textView.setPadding(
            mPaddingLeftRight,
            mPaddingTopBottom,
            mPaddingLeftRight,
            mPaddingTopBottom
        )
        // Labels stay on one line and cut long text with an ellipsis at the end.
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END

        // The index is captured now, but the listener is read at click time, so a listener set
        // later still receives clicks.
        textView.setOnClickListener { v -> onItemClickListener?.onItemClick(position, v as TextView) }

        return textView
    }

    /**
     * Returns the stored list, which in single-line mode may hold more strings than there are
     * labels.
     */
    fun getTextList(): List<String>? {
        return mTextList
    }

    /**
     * Stores the color for labels built later and recolors the existing ones, casting each child
     * to TextView.
     */
    fun setTextColor(textColor: Int) {
        mTextColor = textColor

        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i)?.let { (it as TextView).setTextColor(mTextColor) }
        }
    }

    /**
     * Stores the background color for labels built later and applies it to the existing ones.
     */
    fun setTextBackgroundColor(textBackground: Int) {
        mTextBackground = textBackground

        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i)?.let { (it as TextView).setBackgroundColor(mTextBackground) }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: TextView)
    }
}
