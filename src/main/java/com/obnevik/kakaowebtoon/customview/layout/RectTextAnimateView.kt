/*
 * Shows a list of strings as one horizontal row of text views. When the row is wider than the
 * view, it slides the row back and forth so every label can come into sight. setTextList builds
 * one text view per string. onMeasure totals their widths and the gaps between them into sumWidth,
 * and onLayout turns the difference from the view's width into rangeTransX before placing the row.
 * startAnimate depends on both values, so it only has an effect after a layout pass; stopAnimate
 * pauses it, and a later startAnimate resumes the same animator.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

@SuppressLint("CustomViewStyleable")
class RectTextAnimateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Read in init by index: index 0 is the text size, and the text color's index is found
         * with indexOf, which gives 1.
         */
        private val ATTRS = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.textColor
        )

        private const val ALIGNMENT_CENTER = 0
        private const val ALIGNMENT_LEFT = 1
    }

    /**
     * Last list passed to setTextList; the children are rebuilt from it on each call.
     */
    private var mTextList: List<String>? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Total row width from the last onMeasure: each child's measured width plus
     * mInnerPaddingHorizontal between neighbours, e.g. widths 100, 120 and 110 with a gap of 10
     * give 350.
     */
    private var sumWidth = 0
    /**
     * Set in onLayout to measuredWidth minus sumWidth. A negative value is the overflow in pixels
     * and the furthest offset the animation reaches; zero or more means the row fits and
     * startAnimate does nothing.
     */
    private var rangeTransX = 0f
    /**
     * Current slide animation, kept so it can be paused, resumed, or cancelled on detach.
     */
    private var transAnimator: Animator? = null

    private var mTextSize = 0
    private var mTextColor = 0
    private var textTypeface: Typeface? = null

    private var mInnerPaddingHorizontal = 0
    private var mInnerPaddingVertical = 0
    private var mPaddingLeftRight = 0
    private var mPaddingTopBottom = 0
    private var mTextBackground = 0
    /**
     * When non-null, this solid color replaces the mTextBackground resource on labels created
     * afterwards; only setTextBackgroundColor sets it.
     */
    private var mTextBackgroundColor: Int? = null
    private var mIsSingleLineMode = false
    private var mAlignment = 0

    init {
        val a = context.obtainStyledAttributes(attrs, ATTRS)
        // Defaults to 15 pixels when the attribute is absent; it is later applied in pixel units
        // without scaling.
        mTextSize = a.getDimensionPixelSize(0, 15)
        mTextColor = a.getColor(ATTRS.indexOf(android.R.attr.textColor), Color.BLACK)
        a.recycle()

        val typeA = context.obtainStyledAttributes(attrs, R.styleable.RectTextAnimateView)
        val textFont = typeA.getResourceId(R.styleable.RectTextAnimateView_rta_text_font, 0)
        // The font is not loaded in the layout editor, so previews use the default typeface.
        if (textFont > 0 && !isInEditMode) {
            textTypeface = TypefaceUtil.getTypeface(context, textFont)
        }

        mInnerPaddingHorizontal = typeA.getDimensionPixelSize(
            R.styleable.RectTextAnimateView_rta_inner_padding_horizontal,
            0
        )
        mInnerPaddingVertical = typeA.getDimensionPixelSize(
            R.styleable.RectTextAnimateView_rta_inner_padding_vertical,
            0
        )
        mPaddingLeftRight = typeA.getDimensionPixelSize(
            R.styleable.RectTextAnimateView_rta_text_padding_left_right,
            0
        )
        mPaddingTopBottom = typeA.getDimensionPixelSize(
            R.styleable.RectTextAnimateView_rta_text_padding_top_bottom,
            0
        )
        mTextBackground = typeA.getResourceId(
            R.styleable.RectTextAnimateView_rta_text_background_drawable,
            0
        )
        mIsSingleLineMode = typeA.getBoolean(
            R.styleable.RectTextAnimateView_rta_single_line_mode,
            true
        )

        mAlignment = typeA.getInt(R.styleable.RectTextAnimateView_rta_alignment, 0)
        typeA.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor, fills the row with fixed sample labels, the first one selected, so
        // the preview has content.
        if (isInEditMode) {
            val arr = ArrayList<String>()
            arr.add("강풀체")
            arr.add("단순체")
            arr.add("연애물")
            arr.add("먼치킨")
            arr.add("극화체")
            arr.add("연애물")
            arr.add("먼치킨")
            arr.add("극화체")
            arr.add("연애물")
            arr.add("먼치킨")

            setTextList(arr, 0)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Children are measured, but the view's own size comes only from the parent's spec sizes, so a
     * long row does not widen the view; the excess later shows up as a negative rangeTransX.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Reset so each pass recomputes the row width from scratch.
        sumWidth = 0

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val childWidth = child.measuredWidth
            sumWidth += childWidth

            if (i > 0) {
                sumWidth += mInnerPaddingHorizontal
            }

            // Writes the measured size back into the child's params, so later measure passes size
            // the child at exactly this width and height instead of wrapping its content.
            val lp = child.layoutParams
            lp.width = childWidth
            lp.height = child.measuredHeight
        }

        setMeasuredDimension(
            resolveSize(widthSize, widthMeasureSpec),
            resolveSize(heightSize, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        var left = 0

        // With a 350 pixel row in a 300 pixel view this is -50; in a 400 pixel view it is 50.
        rangeTransX = (measuredWidth - sumWidth).toFloat()
        left = getAlignmentChildLeft()

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val width = child.measuredWidth
            val height = child.measuredHeight

            if (index > 0) {
                left += mInnerPaddingHorizontal
            }

            val right = left + width
            val top = 0
            val bottom = top + height

            child.layout(left, top, right, bottom)

            left += width
        }
    }

    private fun getAlignmentChildLeft(): Int {
        val measuredWidth = measuredWidth
        // A row that fits is centred, e.g. (400 - 350) / 2 = 25; one that overflows starts at 0 so
        // the animation can pull it left.
        return if (measuredWidth <= sumWidth) 0 else (measuredWidth - sumWidth) / 2
    }

    /**
     * Replaces all labels with one text view per string, in list order; a null list leaves the
     * view empty. Only the child at emphasizedIndex is marked selected, and an index outside the
     * list selects none. Styling fields are read at this point, so a typeface set afterwards
     * reaches only labels from the next call.
     */
    fun setTextList(textList: List<String>?, emphasizedIndex: Int) {
        mTextList = textList

        removeAllViews()

        val textCount = mTextList?.size ?: 0
        for (i in 0 until textCount) {
            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            mTextList?.get(i)?.let { text ->
                addView(createTextView(i, text, i == emphasizedIndex), layoutParams)
            }
        }
    }

    private fun createTextView(position: Int, textString: String, emphasized: Boolean): TextView {
        val textView = AppCompatTextView(context)
        textView.text = textString

        if (textTypeface != null) {
            textView.typeface = textTypeface
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        textView.setTextColor(mTextColor)
        textView.gravity = Gravity.CENTER
        val backgroundColor = mTextBackgroundColor
        if (backgroundColor != null) {
            textView.setBackgroundColor(backgroundColor)
        } else {
            // With no override color the drawable resource is used; a resource id of 0 clears the
            // background.
            textView.setBackgroundResource(mTextBackground)
        }
        textView.includeFontPadding = false
        textView.setPadding(
            mPaddingLeftRight,
            mPaddingTopBottom,
            mPaddingLeftRight,
            mPaddingTopBottom
        )

        if (emphasized) {
            textView.isSelected = true
        }

        // The index is captured now, but the listener is read at click time, so a listener set
        // after the labels were built still receives clicks.
        textView.setOnClickListener { v -> onItemClickListener?.onItemClick(position, v as TextView) }

        return textView
    }

    /**
     * Stores the color for labels built later and recolors the existing ones; each child is cast
     * to TextView, which holds for children added by setTextList.
     */
    fun setTextColor(textColor: Int) {
        mTextColor = textColor

        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i)?.let { (it as TextView).setTextColor(mTextColor) }
        }
    }

    fun setTextBackgroundColor(textBackground: Int) {
        mTextBackgroundColor = textBackground

        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i)?.let { (it as TextView).setBackgroundColor(textBackground) }
        }
    }

    fun setTextTypeface(textTypeface: Typeface?) {
        this.textTypeface = textTypeface
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops further updates; the next startAnimate builds a new animator.
        transAnimator?.cancel()
        transAnimator = null
    }

    /**
     * Does nothing while the row fits. A paused animator resumes from where it stopped; otherwise
     * any earlier animator is cancelled and a new one starts from offset 0.
     */
    fun startAnimate() {
        if (rangeTransX >= 0) {
            return
        }

        if (transAnimator?.isPaused == true) {
            transAnimator?.resume()
            return
        }

        transAnimator?.cancel()
        // Slides the children back and forth across the overflowing width
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener {
            // The 0 to 1 fraction scales the overflow, so with rangeTransX at -50 every child
            // moves together from 0 to -50 pixels.
            val x = rangeTransX * it.animatedValue as Float
            val childCount = childCount
            for (i in 0 until childCount) {
                getChildAt(i)?.apply {
                    translationX = x
                }
            }
        }

        animator.repeatMode = ValueAnimator.REVERSE
        // In reverse mode, 20 repeats give 21 passes of alternating direction; because the count
        // is odd, the row ends shifted by the full rangeTransX.
        animator.repeatCount = 20
        // Each pass lasts 5 ms per pixel of row width, e.g. 1750 ms for a 350 pixel row.
        animator.duration = 5L * sumWidth

        transAnimator = animator
        transAnimator?.start()
    }

    fun stopAnimate() {
        // Pausing keeps the current offset, so startAnimate resumes instead of restarting.
        transAnimator?.pause()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: TextView)
    }
}
