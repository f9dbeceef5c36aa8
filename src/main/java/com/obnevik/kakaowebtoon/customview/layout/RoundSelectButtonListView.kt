/*
 * Shows a list of rounded text buttons that wrap onto several lines, where exactly one button at a
 * time carries the checked style. setTextList builds one AppCompatTextView per ButtonInfo, and the
 * initial check goes to the button whose index equals checkPosition. onMeasure records the width
 * of each wrapped line in mLineWidthList, and onLayout reads those widths back through
 * getAlignmentChildLeft to center or left-align every line, so a layout pass relies on the measure
 * pass before it. A tap tells the listener at once, then moves the checked style 200 ms later;
 * setGenrePosition moves it with no delay.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class RoundSelectButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Index of the checked child, shared by createRoundButton, the click handler, setGenrePosition
     * and setTextColor. It starts at 0, so the first button is checked when the list is built.
     */
    private var checkPosition = 0

    /**
     * Kept so the click handler can look up the value of the tapped button by its index.
     */
    private var mButtonInfoList: List<ButtonInfo>? = null
    /**
     * Maps a line index to the content width of that line, including horizontal gaps. onMeasure
     * writes it and onLayout reads it for alignment.
     */
    private val mLineWidthList = SparseIntArray()

    private var mTextColor: Int
    private var mSelectedTextColor: Int
    private var mSelectedTextFont: Typeface? = null
    private var mTextSize: Int
    private var mTextFont: Typeface? = null
    private var mInnerPaddingHorizontal = 0
    private var mInnerPaddingVertical = 0
    /**
     * Added under the last line when the height is measured.
     */
    private var mLayoutPaddingBottom = 0
    /**
     * This and the next two fields pad the inside of each button, not this layout.
     */
    private var mPaddingLeftRight = 0
    private var mPaddingTop = 0
    private var mPaddingBottom = 0

    private var mTextBackground: Int

    private var mIsSingleLineMode = false

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Any value other than ALIGNMENT_LEFT centers the lines, because the else branch of
     * getAlignmentChildLeft repeats the center formula.
     */
    private var mAlignment = ALIGNMENT_CENTER
    
    companion object {
        private const val ALIGNMENT_CENTER = 0
        private const val ALIGNMENT_LEFT = 1

        data class ButtonInfo(
            val title: String? = null,
            val value: String? = null
        )
    }

    /**
     * Taken from the system display metrics rather than from the view's context. It is used only
     * by the dp helpers at the end of the class.
     */
    val density = Resources.getSystem().displayMetrics.density

    /**
     * Unset color attributes fall back to Color.CYAN. An unset text size falls back to 14 raw
     * pixels.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundSelectButtonListView)
        mTextColor =
            typedArray.getColor(R.styleable.RoundSelectButtonListView_rsbl_text_color, Color.CYAN)
        mSelectedTextColor =
            typedArray.getColor(R.styleable.RoundSelectButtonListView_rsbl_selected_text_color, Color.CYAN)
        val selectedFontResId = typedArray.getResourceId(R.styleable.RoundSelectButtonListView_rsbl_selected_text_font, 0)
        // Fonts load only for a real resource id and outside edit mode, so a layout preview keeps
        // the default typeface.
        if(selectedFontResId > 0 && !isInEditMode){
            mSelectedTextFont = TypefaceUtil.getTypeface(context, selectedFontResId)
        }
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_text_size, 14)
        val fontResId = typedArray.getResourceId(R.styleable.RoundSelectButtonListView_rsbl_text_font, 0)
        if(fontResId > 0 && !isInEditMode){
            mTextFont = TypefaceUtil.getTypeface(context, fontResId)
        }
        mInnerPaddingHorizontal = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_inner_padding_horizontal, 0)
        mInnerPaddingVertical = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_inner_padding_vertical, 0)
        mLayoutPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_layout_padding_bottom, 0)
        mPaddingLeftRight = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_text_padding_left_right, 0)
        mPaddingTop = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_text_padding_top, 0)
        mPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.RoundSelectButtonListView_rsbl_text_padding_bottom, 0)
        mTextBackground =
            typedArray.getColor(R.styleable.RoundSelectButtonListView_rsbl_text_background_color, Color.CYAN)
        mIsSingleLineMode =
            typedArray.getBoolean(R.styleable.RoundSelectButtonListView_rsbl_single_line_mode, false)
        mAlignment = typedArray.getInt(R.styleable.RoundSelectButtonListView_rsbl_alignment, ALIGNMENT_CENTER)
        // Must run after every attribute has been read.
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec)

        var viewWidth = 0
        var viewHeight = 0

        val childCount = childCount

        // line index
        var lineIndex = 0

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // Each child is measured against the full parent spec, with no width used so far.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val childWidth = child.measuredWidth
            viewWidth += childWidth
            // 가로 여백 더하기
            if (index > 0) {
                viewWidth += mInnerPaddingHorizontal
            }

            // Writes the measured size back into the child's layout params, so those params hold
            // pixel sizes from then on.
            val lp = child.layoutParams.apply {
                width = childWidth
                height = child.measuredHeight
            }

            // The first child's height seeds the height. Each later wrap adds one row height plus
            // the vertical gap.
            if (viewHeight == 0) {
                viewHeight = lp.height
            }
            // 현재 라인의 가로길이를 저장
            mLineWidthList.put(lineIndex, viewWidth)
            // view의 총길이보다 현재 가로길이가 커지면 다음라인으로 넘어간다.
            if (viewWidth > specWidthSize - paddingLeft - paddingRight) {
                // 라인에 마지막 item을 넘기는 경우가 발생할 수 있기 때문에 줄인다.
                mLineWidthList.put(lineIndex, viewWidth - childWidth - mInnerPaddingHorizontal)
                // In single-line mode, measuring stops at the first child that does not fit, and
                // no further rows are added.
                if (mIsSingleLineMode) {
                    break
                }
                // 현재 childView height만큼 세로길이 더하기
                viewHeight += lp.height + mInnerPaddingVertical
                viewWidth = lp.width
                // 줄넘기하고 난 다음 아이템의 너비부터 시작.
                mLineWidthList.put(++lineIndex, viewWidth)
            }
        }

        // The measured width is always the spec size, whatever the content. The height is the sum
        // of the rows plus mLayoutPaddingBottom, resolved against the spec.
        setMeasuredDimension(
            resolveSize(specWidthSize, widthMeasureSpec),
            resolveSize(viewHeight + mLayoutPaddingBottom, heightMeasureSpec)
        )
    }

    /**
     * Lays children out left to right and starts the first row at top 0. It wraps when a child
     * would cross the right padding edge, with each row's start taken from the widths stored
     * during measuring.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount

        var alignmentChildLeft = getAlignmentChildLeft(0)
        var lineIndex = 0
        var viewBottom = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // left
            if (index > 0) {
                alignmentChildLeft += mInnerPaddingHorizontal
            }
            var childRight = alignmentChildLeft + childWidth
            // top
            var childTop = viewBottom
            var childBottom = childTop + childHeight
            
            // The wrap test here uses measuredWidth minus paddingRight only. This differs from
            // onMeasure, which also subtracts paddingLeft.
            if (measuredWidth - paddingRight < childRight) {
                // Children after the first overflow get no layout call in single-line mode.
                if (mIsSingleLineMode) {
                    break
                }
                lineIndex++
                alignmentChildLeft = getAlignmentChildLeft(lineIndex)
                childRight = alignmentChildLeft + childWidth
                // The new row begins one vertical gap below the bottom this child would have had
                // on the previous row.
                childTop = childBottom + mInnerPaddingVertical
                viewBottom = childTop
                childBottom = childTop + childHeight
            }

            child.layout(alignmentChildLeft, childTop, childRight, childBottom)
            alignmentChildLeft = childRight
        }
    }
    
    /**
     * Center example: a measuredWidth of 320 and a line width of 210 give (320 - 210) / 2 = 55.
     * The view's own padding is not considered in this case.
     */
    private fun getAlignmentChildLeft(lineIndex: Int): Int {
        return when (mAlignment) {
            ALIGNMENT_CENTER -> (measuredWidth - mLineWidthList[lineIndex]) / 2
            ALIGNMENT_LEFT -> paddingLeft
            else -> ((measuredWidth - mLineWidthList[lineIndex]) / 2)
        }
    }

    /**
     * onItemClick gets the tapped index, its view and the ButtonInfo value, which may be null.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, view: TextView, value: String?)
        fun onAppendClick()
    }

    fun setTextList(buttonInfoList: ArrayList<ButtonInfo>) {
        setTextList(buttonInfoList, true)
    }

    /**
     * Replaces every child with new buttons. When excludeSharp is false, each title is shown with
     * a leading "#".
     */
    private fun setTextList(textList: ArrayList<ButtonInfo>, excludeSharp: Boolean) {
        mButtonInfoList = textList
        removeAllViews()
        val itemSize = if (mButtonInfoList != null) mButtonInfoList!!.size else 0

        // Single-line mode builds at most three buttons.
        var maxItemCount =
            if (mIsSingleLineMode && itemSize > 3) 3 else itemSize

        for (index in 0 until maxItemCount) {
            // Each button gets content width and a fixed height of 30 dp, converted with the
            // truncating dpToPx.
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                dpToPx(30)
            )
            // A null title is shown as an empty string.
            mButtonInfoList?.get(index)?.let {
                addView(
                    createRoundButton(
                        index,
                        it.title ?: "",
                        excludeSharp
                    ), layoutParams
                )
            }
        }
    }

    /**
     * The button's index is captured in its click lambda. That index serves as its position for
     * the listener and for checkPosition.
     */
    private fun createRoundButton(index: Int, text: String, excludeSharp: Boolean): TextView {
        val appCompatTextView = AppCompatTextView(context)
        if (excludeSharp) {
            appCompatTextView.text = text
        } else {
            appCompatTextView.text = String.format("#%s", text)
        }
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
        appCompatTextView.textAlignment = TEXT_ALIGNMENT_CENTER
        appCompatTextView.includeFontPadding = false
        appCompatTextView.gravity = Gravity.CENTER or Gravity.CENTER_VERTICAL
        appCompatTextView.setPadding(
            mPaddingLeftRight,
            mPaddingTop,
            mPaddingLeftRight,
            mPaddingBottom
        )
        appCompatTextView.compoundDrawablePadding = dpToPx(1)
        // Only the button at checkPosition starts with the check icon, the selected background,
        // the selected color and the selected font.
        if (index == checkPosition) {
            ResourcesCompat.getDrawable(
                appCompatTextView.resources,
                R.drawable.icon_filter_check,
                null
            ).also {
                appCompatTextView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
            appCompatTextView.setBackgroundResource(R.drawable.bg_round_white_shape)
            appCompatTextView.setTextColor(mSelectedTextColor)
            mSelectedTextFont?.let{
                appCompatTextView.setTypeface(it)
            }
        } else {
            appCompatTextView.setBackgroundResource(R.drawable.bg_round_gray_shape)
            appCompatTextView.setTextColor(mTextColor)
            mTextFont?.let{
                appCompatTextView.setTypeface(it)
            }
        }
        // The listener gets the event before the checked style moves. checkPosition still points
        // to the old button during that call.
        appCompatTextView.setOnClickListener {

            onItemClickListener?.let {
                val btnInfo: ButtonInfo? = mButtonInfoList?.get(index)
                it.onItemClick(index, appCompatTextView, btnInfo?.value)
            }

            // After 200 ms, the old checked child is reset and the tapped view gets the checked
            // style. Inside this runnable, the outer it is the clicked view.
            appCompatTextView.handler.postDelayed({
                // 기존 체크 해제
                ((it.parent as? FrameLayout)?.getChildAt(checkPosition) as? AppCompatTextView)?.let {
                    it.layoutParams.width = LayoutParams.WRAP_CONTENT
                    it.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                    it.setBackgroundResource(R.drawable.bg_round_gray_shape)
                    it.setTextColor(mTextColor)
                    mTextFont?.let { typeFace ->
                        it.setTypeface(typeFace)
                    }
                }
                // 재설정
                checkPosition = index
                // 체크 버튼 설정
                val checkDrawable = ResourcesCompat.getDrawable(
                    appCompatTextView.resources,
                    R.drawable.icon_filter_check,
                    null
                )
                (it as? AppCompatTextView)?.let {
                    it.layoutParams.width = LayoutParams.WRAP_CONTENT
                    it.setCompoundDrawablesWithIntrinsicBounds(checkDrawable,null,null,null)
                    it.setBackgroundResource(R.drawable.bg_round_white_shape)
                    it.setTextColor(mSelectedTextColor)
                    mSelectedTextFont?.let { typeFace ->
                        it.setTypeface(typeFace)
                    }
                }
            }, 200)
        }
        return appCompatTextView
    }

    /**
     * Does the same restyle as a tap, but at once and without calling the listener. An index with
     * no child still updates checkPosition, and then no button is checked, because getChildAt
     * returns null.
     */
    fun setGenrePosition(selectedGenrePosition: Int) {
        // 기존 체크 해제
        (getChildAt(checkPosition) as? AppCompatTextView)?.let {
            it.layoutParams.width = LayoutParams.WRAP_CONTENT
            it.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            it.setBackgroundResource(R.drawable.bg_round_gray_shape)
            it.setTextColor(mTextColor)
            mTextFont?.let { typeFace ->
                it.setTypeface(typeFace)
            }
        }
        // 재설정
        checkPosition = selectedGenrePosition
        // 체크 버튼 설정
        val checkDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_filter_check, null)
        (getChildAt(selectedGenrePosition) as? AppCompatTextView)?.let {
            it.layoutParams.width = LayoutParams.WRAP_CONTENT
            it.setCompoundDrawablesWithIntrinsicBounds(checkDrawable,null,null,null)
            it.setBackgroundResource(R.drawable.bg_round_white_shape)
            it.setTextColor(mSelectedTextColor)
            mSelectedTextFont?.let { typeFace ->
                it.setTypeface(typeFace)
            }
        }
    }

    /**
     * Only the unselected color changes. The checked child keeps mSelectedTextColor, and every
     * child is cast to TextView.
     */
    fun setTextColor(textColor: Int) {
        mTextColor = textColor
        for (index in 0 until childCount) {
            if (getChildAt(index) != null) {
                with(getChildAt(index) as TextView) {
                    setTextColor(if (index == checkPosition) mSelectedTextColor else mTextColor)
                }
            }
        }
    }

    /**
     * Example: 30 dp at a density of 2.75 gives 82.5, and dpToPx truncates that to 82.
     */
    private fun dpToPxFloat(dp: Int): Float = dp * density

    fun dpToPx(dp: Int): Int = dpToPxFloat(dp).toInt()
}
