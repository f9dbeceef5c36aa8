/*
 * Draws a row of tab labels with a rounded bar under the selected tab, and moves the bar and the
 * highlighted label as a ViewPager scrolls or a tab is tapped. Labels come from the layout
 * attributes, setTabList, setTabTextList or the adapter's page titles. onMeasure calls
 * calculateWidth to fill tabLeftList and tabWidthList, and calculateTabOrder rearranges the left
 * edges for the infinite order. scrollToTab records the current tab, the next tab and the fraction
 * between them, and onDraw blends the bar and text between those two tabs. Touch handling reads
 * the same left and width arrays to map a tap to a tab, so they must be measured before any draw
 * or tap can find a tab.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IntDef
import androidx.viewpager.widget.ViewPager
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import kotlin.annotation.AnnotationRetention

/**
 *
 * 스크롤에 따라 제목 표시줄의 현재 위치를 동적으로 변경.
 * 스크롤에 따라 텍스트 색상이 변경
 */
class IndicatorTabView : View {

    /**
     * Set to true by setTabTextList and cleared by every calculateWidth. While it is true,
     * findCurrentTabLeftRight returns its sentinel pair.
     */
    private var isDirtyLayout = false

    private var mCenterHeight: Float = 0f
    private var baseTextColor = Color.parseColor("#FFFFFFFF")
    private var selectTextColor = Color.parseColor("#FF000000")
    private var tabNameList = ArrayList<CharSequence>()

    /**
     * Keyed by tab index. A tab's width is its text width, raised to at least the minimum width,
     * plus the horizontal padding on both sides.
     */
    private val tabWidthList = SparseArray<Float>()
    /**
     * X of each tab's left edge, including margins and the view's start padding. calculateTabOrder
     * may rewrite these.
     */
    private val tabLeftList = SparseArray<Float>()
    /**
     * Per-tab values. The getters treat a negative value as the default. A missing key reads as 0
     * from SparseIntArray.
     */
    private val textHorizontalPaddingList = SparseIntArray()
    private val textHorizontalMarginList = SparseIntArray()
    private val mTextBounds = Rect()
    /**
     * Taken from the system display metrics and used to size and place the dot in pixels.
     */
    private val density = Resources.getSystem().displayMetrics.density

    // animation
    private var animationOffset: Float = 0f
    private var currentPosition: Int = 0
    private var nextPosition: Int = 0


    /**
     * The base paint draws every label once. The select paint draws them again, clipped to the
     * highlight region, so only the highlighted part shows the selected color.
     */
    private var mBaseTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mSelectTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mRoundRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mRedDotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Clip region for the highlighted text. It is reset on each draw.
     */
    private val circlePath = Path()

    private var indicatorBottomMargin = 0f.dpToPx

    var onTabClickListener: OnTabClickListener? = null
    private var isAnimating: Boolean = false
    private var dotColor = Color.RED

    /**
     * Per-tab flag that says whether a dot is drawn at the label's top right. A missing key counts
     * as false.
     */
    private val redDotFlagList = SparseBooleanArray()

    private var defaultTabViewTextHorizontalPadding = 0
    private val defaultTabViewHorizontalTextMargin: Int
    private val defaultTabViewTextMinWidth: Int

    /**
     * true 이면 탭 클릭 또는 페이지 선택 시 해당 탭의 빨간 점을 지운다.
     */
    private var isTabClickGoneRedDot = false

    /**
     * Set by setupWithViewPager. A tap moves this pager to the tapped tab.
     */
    private var viewPager: ViewPager? = null

    // flag of animation style type
    @TabOrderStyle
    private var tabOrderStyle = TabOrderStyle.TAB_ORDER_STYLE_NORMAL
    @TabAnimationStyle
    private var tabAnimationStyle = TabAnimationStyle.TAB_ANIMATION_STYLE_SLIDING

    /**
     * Index of the last tab, or -1 when there are none. scrollToTab either holds at this tab or
     * wraps past it.
     */
    private var lastPageIndex = 0

    private var indicatorThickness = 0f
    private var indicatorCornerRadius = 0f
    private var indicatorColor = 0

    /**
     * When not 0, this value replaces the first tab's left margin and the last tab's right margin
     * in calculateWidth.
     */
    var minStartEndMargin = 0

    /**
     * SLIDING moves both bar edges linearly with the offset. FADE fades the bar out and jumps it
     * to the target at the halfway point. HYBRID slides the bar, fades the text and wraps from the
     * last tab to the first.
     */
    @IntDef(value = [TabAnimationStyle.TAB_ANIMATION_STYLE_SLIDING, TabAnimationStyle.TAB_ANIMATION_STYLE_FADE, TabAnimationStyle.TAB_ANIMATION_STYLE_HYBRID])
    @Retention(AnnotationRetention.SOURCE)
    annotation class TabAnimationStyle {
        companion object {
            const val TAB_ANIMATION_STYLE_SLIDING = 0
            const val TAB_ANIMATION_STYLE_FADE = 1
            const val TAB_ANIMATION_STYLE_HYBRID = 2
        }
    }

    /**
     * NORMAL lays the tabs out in index order. INFINITE moves the tabs after the middle one in
     * front of the others.
     */
    @IntDef(value = [TabOrderStyle.TAB_ORDER_STYLE_NORMAL, TabOrderStyle.TAB_ORDER_STYLE_INFINITE])
    @Retention(AnnotationRetention.SOURCE)
    annotation class TabOrderStyle {
        companion object {
            const val TAB_ORDER_STYLE_NORMAL = 0
            const val TAB_ORDER_STYLE_INFINITE = 1
        }
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * Reads the attributes with these defaults: 14sp text, 12dp minimum width, and the base text
     * color for the indicator. It seeds per-tab padding and margin for each tab given in the
     * layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val metrics = resources.displayMetrics


        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTabView)
        baseTextColor = array.getColor(R.styleable.IndicatorTabView_itv_base_text_color, Color.WHITE)
        selectTextColor = array.getColor(R.styleable.IndicatorTabView_itv_select_text_color, Color.BLACK)
        val textSize = array.getDimension(R.styleable.IndicatorTabView_itv_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics))
        val valueArrayRes = array.getTextArray(R.styleable.IndicatorTabView_itv_value_array)
        defaultTabViewTextHorizontalPadding = array.getDimensionPixelSize(R.styleable.IndicatorTabView_itv_text_horizontal_padding, 0)
        defaultTabViewHorizontalTextMargin = array.getDimensionPixelSize(R.styleable.IndicatorTabView_itv_text_horizontal_margin, 0)
        defaultTabViewTextMinWidth = array.getDimensionPixelSize(R.styleable.IndicatorTabView_itv_text_min_width, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics).toInt())
        indicatorThickness = array.getDimension(R.styleable.IndicatorTabView_itv_indicator_thickness, 10f);
        indicatorCornerRadius = array.getDimension(R.styleable.IndicatorTabView_itv_indicator_corner_radius, 10f);
        indicatorBottomMargin = array.getDimension(R.styleable.IndicatorTabView_itv_indicator_bottom_margin, 0f);
        indicatorColor = array.getColor(R.styleable.IndicatorTabView_itv_indicator_color, baseTextColor);
        tabAnimationStyle = array.getInteger(R.styleable.IndicatorTabView_itv_tab_animation_style, 0)
        dotColor = array.getColor(R.styleable.IndicatorTabView_itv_dot_color, Color.RED)
        array.recycle()

        if (valueArrayRes != null) {
            tabNameList.addAll(valueArrayRes)
            for (i in valueArrayRes.indices) {
                setTextHorizontalPaddingAndMargin(i, defaultTabViewTextHorizontalPadding, defaultTabViewHorizontalTextMargin)
            }
        }

        // With no tabs this becomes -1.
        lastPageIndex = tabNameList.size - 1

        mBaseTextPaint.apply {
            color = baseTextColor
            this.textSize = textSize

            typeface = TypefaceUtil.getTypeface(context, com.obnevik.kakaowebtoon.env.R.font.font_medium)
        }

        mSelectTextPaint.apply {
            color = selectTextColor
            this.textSize = textSize
            typeface = TypefaceUtil.getTypeface(context, com.obnevik.kakaowebtoon.env.R.font.font_medium)
        }

        mRoundRectPaint.apply {
            color = indicatorColor
            isAntiAlias = true
        }

        mRedDotPaint.apply {
            color = dotColor
        }

        // Setting an empty listener makes the view clickable and gives performClick a target. The
        // override below ignores any other listener, so callers hear about taps only through
        // onTabClickListener.
        super.setOnClickListener { }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mCenterHeight = measuredHeight.toFloat() / 2
    }

    /**
     * The width is the summed tab layout from calculateWidth, and the width spec is not consulted.
     * The height is taken as-is from the spec size. calculateWidth has to run first because
     * calculateTabOrder reads tabWidthList.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = calculateWidth()

        when (tabOrderStyle) {
            TabOrderStyle.TAB_ORDER_STYLE_NORMAL -> {
            }
            TabOrderStyle.TAB_ORDER_STYLE_INFINITE -> {
                calculateTabOrder()
            }

        }
        setMeasuredDimension(measuredWidth.toInt(), MeasureSpec.getSize(heightMeasureSpec))

    }

    /**
     * Sets the default padding before seeding per-tab values, so every new index gets the new
     * padding.
     */
    fun setTabListWithPadding(tabList: Array<String>, textHorizontalPadding: Int) {
        defaultTabViewTextHorizontalPadding = textHorizontalPadding
        tabNameList.clear()
        tabNameList.addAll(tabList)
        for (i in tabList.indices) {
            setTextHorizontalPaddingAndMargin(i, defaultTabViewTextHorizontalPadding, defaultTabViewHorizontalTextMargin)
        }

        lastPageIndex = tabNameList.size - 1
        requestLayout()
    }

    /**
     * Writes per-tab padding and margin from the current defaults for each new index. Layout then
     * happens on the next measure pass.
     */
    fun setTabList(tabList: Array<String>) {
        tabNameList.clear()
        tabNameList.addAll(tabList)
        for (i in tabList.indices) {
            setTextHorizontalPaddingAndMargin(i, defaultTabViewTextHorizontalPadding, defaultTabViewHorizontalTextMargin)
        }

        lastPageIndex = tabNameList.size - 1
        requestLayout()
    }

    /**
     * Walks the tabs left to right. For example, with start padding 0, margin 8, padding 10, text
     * widths 30 and 50 and minStartEndMargin 0: tab 0 is left 8, width 50, right 58, and the
     * cursor moves to 66. Tab 1 is left 74, width 70, right 144, and the cursor moves to 152. The
     * result is 152 plus the end padding.
     */
    private fun calculateWidth(): Float {
        var currentLeftMargin = paddingStart.toFloat()
        tabLeftList.clear()
        tabWidthList.clear()

        tabNameList.forEachIndexed { index, charSequence ->
            var textWidth = mBaseTextPaint.measureText(charSequence.toString())
            // A label at or below the minimum width is widened to it, so short labels still get a
            // tappable area.
            if (textWidth <= defaultTabViewTextMinWidth) {
                textWidth = defaultTabViewTextMinWidth.toFloat()
            }

            // 상하 좌우 다 있으니 x는 오른쪽 방향만 있으면 된다.
            val tabWidth = textWidth + getTextHorizontalPadding(index) * 2
            val textHorizontalMargin = getTextHorizontalMargin(index)
            // Only the first tab's leading margin and the last tab's trailing margin take
            // minStartEndMargin.
            val margin = if (index == 0 && minStartEndMargin != 0) minStartEndMargin else textHorizontalMargin
            val tabLeft = currentLeftMargin + margin
            val tabRight = tabLeft + tabWidth

            val currentRightMargin =
                    if (index == tabNameList.lastIndex && minStartEndMargin != 0) {
                        tabRight + minStartEndMargin
                    } else {
                        tabRight + textHorizontalMargin
                    }

            currentLeftMargin = currentRightMargin
            tabLeftList.put(index, tabLeft)
            tabWidthList.put(index, tabWidth)

        }

        // The arrays now match the current labels.
        isDirtyLayout = false
        return currentLeftMargin + paddingEnd
    }

    /**
     *   탭 순서를 순환 배치한다.
     *   가운데 다음 탭부터 마지막 탭까지 먼저 두고, 그 뒤에 첫 탭부터 가운데 탭까지 둔다.
     *
     */
    private fun calculateTabOrder() {
        // Keeps each width and places the tabs in a new order with the margin on both sides,
        // without minStartEndMargin. With 5 tabs, firstRemoveFromIndex is 3 and the left-to-right
        // order is 3, 4, 0, 1, 2. With 4 tabs it is 3, 0, 1, 2.
        var currentLeftMargin = paddingStart.toFloat()

        val itemCount = tabNameList.size
        // Stops here so an empty list never reads missing widths.
        if (itemCount == 0) return

        val firstRemoveFromIndex = itemCount / 2 + 1

        for (index in firstRemoveFromIndex until itemCount) {
            // 상하 좌우 다 있으니 x는 오른쪽 방향만 있으면 된다.
            val tabWidth = tabWidthList[index]!!
            val textHorizontalMargin = getTextHorizontalMargin(index).toFloat()
            val tabLeft = currentLeftMargin + textHorizontalMargin
            val tabRight = tabLeft + tabWidth + textHorizontalMargin

            currentLeftMargin = tabRight
            tabLeftList.put(index, tabLeft)
        }

        for (index in 0 until firstRemoveFromIndex) {
            // 상하 좌우 다 있으니 x는 오른쪽 방향만 있으면 된다.
            val tabWidth = tabWidthList[index]!!
            val textHorizontalMargin = getTextHorizontalMargin(index).toFloat()
            val tabLeft = currentLeftMargin + textHorizontalMargin
            val tabRight = tabLeft + tabWidth + textHorizontalMargin
            currentLeftMargin = tabRight
            tabLeftList.put(index, tabLeft)
        }
    }


    /**
     * Returns without drawing when either position has no stored bounds, for example -1 after
     * initPosition or before the first measure. It then draws the bar, the base labels, and the
     * highlighted labels clipped to the highlight region, in that order.
     */
    override fun onDraw(canvas: Canvas) {

        val currentTabWidth = tabWidthList[currentPosition] ?: return
        val nextTabWidth = tabWidthList[nextPosition] ?: return


        val currentTabLeft = tabLeftList[currentPosition] ?: return
        val nextTabLeft = tabLeftList[nextPosition] ?: return

        val currentTabRight = currentTabLeft + currentTabWidth
        val nextTabRight = nextTabLeft + nextTabWidth

        // The bar is indicatorThickness tall and sits indicatorBottomMargin above the bottom edge.
        val slideEndY = measuredHeight - indicatorBottomMargin
        val slideStartY = slideEndY - indicatorThickness

        // The current tab's padding insets both bar ends, so the bar covers the text area rather
        // than the padded tab.
        val defaultPadding = getTextHorizontalPadding(currentPosition)

        var slideStartX: Float
        var slideEndX: Float

        // Runs when the next tab lies to the left, as when wrapping from the last tab to the
        // first. A second bar grows in at the next tab by offset times its width, and the current
        // bar's targets both become its right edge, so it shrinks toward that edge.
        if (
                (tabOrderStyle == TabOrderStyle.TAB_ORDER_STYLE_INFINITE || tabAnimationStyle == TabAnimationStyle.TAB_ANIMATION_STYLE_HYBRID)
                && currentTabLeft > nextTabLeft) {

            slideStartX = nextTabLeft + defaultPadding + (nextTabLeft - nextTabLeft) * animationOffset
            slideEndX = nextTabLeft - defaultPadding + (nextTabRight - nextTabLeft) * animationOffset
            if (slideStartX < slideEndX) {
                canvas.drawRoundRect(slideStartX, slideStartY, slideEndX, slideEndY, indicatorCornerRadius, indicatorCornerRadius, mRoundRectPaint)
            }
            slideStartX = currentTabRight
            slideEndX = currentTabRight
        } else {
            slideStartX = nextTabLeft
            slideEndX = nextTabRight
        }


        when (tabAnimationStyle) {
            TabAnimationStyle.TAB_ANIMATION_STYLE_SLIDING -> {
                // With the example from calculateWidth (current 8 to 58, next 74 to 144, padding
                // 10) at offset 0.5: start is 18 + 66 × 0.5 = 51 and end is 48 + 86 × 0.5 = 91. At
                // offset 1 the bar spans 84 to 134.
                slideStartX = currentTabLeft + defaultPadding + (slideStartX - currentTabLeft) * animationOffset
                slideEndX = currentTabRight - defaultPadding + (slideEndX - currentTabRight) * animationOffset
            }
            TabAnimationStyle.TAB_ANIMATION_STYLE_FADE -> {
                // ratio falls from 1 to 0 over the first half and rises back to 1 over the second.
                // For example, offset 0.25 gives alpha 127. The position snaps to the target at
                // 0.5.
                val ratio = if (animationOffset < .5f) 1 - animationOffset * 2 else (animationOffset - .5f) * 2
                val value = if (animationOffset < .5f) 0 else 1
                slideStartX = currentTabLeft + defaultPadding + (slideStartX - currentTabLeft) * value

                slideEndX = currentTabRight - defaultPadding + (slideEndX - currentTabRight) * value
                mRoundRectPaint.alpha = (255 * ratio).toInt()
            }
            TabAnimationStyle.TAB_ANIMATION_STYLE_HYBRID -> {

                slideStartX = currentTabLeft + defaultPadding + (slideStartX - currentTabLeft) * animationOffset
                slideEndX = currentTabRight - defaultPadding + (slideEndX - currentTabRight) * animationOffset

            }
            else -> {
                // For any other style value, the bar spans the whole current tab without insets.
                slideStartX = currentTabLeft
                slideEndX = currentTabRight
            }
        }

        // Skips drawing when the ends have crossed or meet, which can happen with a large padding
        // or while a bar is collapsing.
        if (slideStartX < slideEndX) {
            canvas.drawRoundRect(slideStartX, slideStartY, slideEndX, slideEndY, indicatorCornerRadius, indicatorCornerRadius, mRoundRectPaint)
        }

        drawTabTextList(canvas, mBaseTextPaint)

        // For FADE and HYBRID, the selected color fades out on the current tab and fades in on the
        // next one. For other styles, the highlight window slides between the tabs, so the
        // selected color sweeps across the text. Using the same numbers at offset 0.5, the window
        // spans 41 to 101.
        var highlightTextLeft = currentTabLeft
        var highlightTextRight = currentTabRight

        when (tabAnimationStyle) {
            TabAnimationStyle.TAB_ANIMATION_STYLE_FADE, TabAnimationStyle.TAB_ANIMATION_STYLE_HYBRID -> {
                if (animationOffset < .5f) {
                    mSelectTextPaint.alpha = (255 * (1 - animationOffset * 2)).toInt()
                } else {
                    mSelectTextPaint.alpha = ((animationOffset - .5f) * 2 * 255).toInt()
                    highlightTextLeft = nextTabLeft
                    highlightTextRight = nextTabRight
                }
            }
            else -> {
                highlightTextLeft = currentTabLeft + (nextTabLeft - currentTabLeft) * animationOffset
                highlightTextRight = currentTabRight + (nextTabRight - currentTabRight) * animationOffset
            }
        }

        circlePath.reset()

        // Integer half of the padding. The clip is inset by this amount on each side and covers
        // the full height.
        val padding = defaultPadding / 2
        circlePath.addRoundRect(highlightTextLeft + padding, 0f, highlightTextRight - padding, height.toFloat(), 0f, 0f, Path.Direction.CW)
        // The clip stays in force for the rest of onDraw, so this must be the last drawing step
        // before the highlighted text.
        canvas.clipPath(circlePath)
        drawTabTextList(canvas, mSelectTextPaint) // Draw tab text which is animation tap

    }

    /**
     * Centers the text horizontally in the tab using the glyph bounds' center. The baseline
     * centers the text vertically, and ascent is negative. For example, height 48, ascent -14 and
     * descent 4 give a baseline at 29.
     */
    private fun drawTabText(canvas: Canvas, paint: Paint, index: Int) {
        val fontMetrics = paint.fontMetricsInt
        val text = tabNameList[index].toString()

        val textStartXPoint = tabLeftList[index]!!
        val tabWidth = tabWidthList[index]!!
        paint.getTextBounds(text, 0, text.length, mTextBounds)

        val textX = textStartXPoint + tabWidth / 2f - mTextBounds.exactCenterX()


        val baseline = (measuredHeight - fontMetrics.ascent - fontMetrics.descent) / 2f
        canvas.drawText(text, textX, baseline, paint)



        // The dot sits 2dp below the top of the centered text bounds and 6dp right of the text
        // area's right edge, with a 2dp radius. It is drawn in both label passes.
        if (redDotFlagList.get(index)) {
            // 빨간 점을 그리세요
            val dotY = (height - mTextBounds.height()) / 2f + 2 * density

            val dotX = (tabLeftList[index] + tabWidthList[index]) - getTextHorizontalPadding(index) + 6 * density
            canvas.drawCircle(dotX, dotY, 2f * density, mRedDotPaint)
        }

    }

    /**
     * A tab is selected only when the press and the release land on the same tab and that tab is
     * not already current. The method returns true for every event, so the view keeps receiving
     * the release.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 애니 시 touch하지 부능
        if (isAnimating) return true

        val result = isClickable
        if (!isEnabled) return result

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                val clickIndex = findClickIndex(event.x)
                if (clickIndex == -1) return true
                // A press outside the tabs or on the current tab leaves the press unarmed, so the
                // matching release does nothing.
                if (currentPosition == clickIndex) return true

                touchDownPosition = clickIndex
                mIsPointerActionDown = true
            }
            MotionEvent.ACTION_CANCEL -> {
                mIsPointerActionDown = false
            }

            MotionEvent.ACTION_UP -> {
                if (mIsPointerActionDown) {
                    val touchUpPosition = findClickIndex(event.x)
                    // 동일한 touch index 할경우만 search
                    if (touchDownPosition == touchUpPosition && touchUpPosition != -1 && currentPosition != touchUpPosition) {
                        // The pager's own scrolling then drives scrollToTab through the listener
                        // added in setupWithViewPager.
                        viewPager?.setCurrentItem(touchUpPosition)


                        onTabClickListener?.onTabClick(touchUpPosition)
                        if (isTabClickGoneRedDot) {
                            setDotFlags(touchUpPosition, false)
                        }


                        performClick()
                    }

                    mIsPointerActionDown = false
                }
            }
            else -> {
            }
        }

        return true
    }

    /**
     * Scans keys 0 to n-1, which equal the tab indices. Points in the margins between tabs return
     * -1.
     */
    private fun findClickIndex(clickXPos: Float): Int {
        for (index in 0 until tabLeftList.size()) {
            val tabLeft = tabLeftList[index]
            val tabRight = tabLeft + tabWidthList[index]

            if (tabLeft <= clickXPos && clickXPos <= tabRight) {
                return index
            }
        }

        return -1
    }

    /**
     * Carries the pressed tab and the armed state from the press to the release.
     */
    private var touchDownPosition: Int = 0
    private var mIsPointerActionDown: Boolean = false

    private fun drawTabTextList(canvas: Canvas, paint: Paint) {
        for (index in tabNameList.indices) {
            drawTabText(canvas, paint, index)
        }
    }

    /**
     * A negative stored value means use the default. An index with no entry reads as 0.
     */
    private fun getTextHorizontalPadding(position: Int): Int {
        return if (textHorizontalPaddingList[position] < 0) defaultTabViewTextHorizontalPadding else textHorizontalPaddingList[position]
    }

    private fun getTextHorizontalMargin(position: Int): Int {
        return if (textHorizontalMarginList[position] < 0) defaultTabViewHorizontalTextMargin else textHorizontalMarginList[position]
    }

    /**
     * -1 has no stored bounds, so onDraw draws nothing until the next scrollToTab.
     */
    internal fun initPosition() {
        animationOffset = 0f
        currentPosition = -1
        nextPosition = -1
    }

    fun clearDotFlags() {
        redDotFlagList.clear()
    }

    /**
     * The current tab gets no dot unless isForce is true. postInvalidate allows the call from off
     * the UI thread.
     */
    fun setDotFlags(position: Int, enabled: Boolean, isForce: Boolean = false) {
        if (position == currentPosition && !isForce) {
            redDotFlagList.put(position, false)
        } else {
            redDotFlagList.put(position, enabled)
        }
        postInvalidate()
    }


    fun setDotColor(dotColor: Int) {
        this.dotColor = dotColor
        mRedDotPaint.color = dotColor
    }


    /**
     * Takes the same values as onPageScrolled. For example, with 4 tabs (last index 3) at position
     * 3, next becomes 4 and falls past the end. In NORMAL order with a non-HYBRID style it stays
     * at 3, so the bar holds still; otherwise it wraps to 0. A position of -1 gives a current and
     * next of 0.
     */
    fun scrollToTab(position: Int, positionOffset: Float) {
        animationOffset = positionOffset
        currentPosition = if (position < 0) 0 else position
        nextPosition = position + 1

        when {
            nextPosition > lastPageIndex -> {
                // 마지막 탭 이후: 일반 순서면 현재 탭에 머물고, 그 외에는 첫 탭으로 순환한다.
                nextPosition = if (tabOrderStyle == TabOrderStyle.TAB_ORDER_STYLE_NORMAL && tabAnimationStyle != TabAnimationStyle.TAB_ANIMATION_STYLE_HYBRID) {
                    currentPosition
                } else {
                    0
                }

            }
        }

        // A full offset means the move is complete, so the next tab becomes current with no blend
        // left.
        if (positionOffset == 1f) {
            animationOffset = 0f
            currentPosition = nextPosition
        }

        postInvalidateOnAnimation()
    }

    /**
     * Page scrolling drives scrollToTab, and page selection can clear that tab's dot.
     */
    fun setupWithViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                scrollToTab(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                if (isTabClickGoneRedDot) {
                    setDotFlags(position, false)
                }
            }
        })
        this.viewPager = viewPager
        // A strip given no titles (by its layout or setTabList) shows the adapter's page titles.
        val adapter = viewPager.adapter
        // mapNotNull drops pages whose title is null, so there can be fewer tabs than pages.
        if (tabNameList.isEmpty() && adapter != null) setTabTextList((0 until adapter.count).mapNotNull(adapter::getPageTitle))
    }

    /**
     * Unlike setTabList, this writes no per-tab padding or margin, so indices without entries read
     * 0. It measures right away so the arrays are ready, then marks the layout dirty until the
     * next measure pass.
     */
    fun setTabTextList(textList: List<CharSequence>) {
        tabNameList.clear()
        tabNameList.addAll(textList)

        lastPageIndex = tabNameList.size - 1

        calculateWidth()
        requestLayout()
        isDirtyLayout = true
    }

    /**
     * Widths are recomputed only on the next measure pass.
     */
    fun setTextSize(textSize: Float) {
        mBaseTextPaint.textSize = textSize
        mSelectTextPaint.textSize = textSize
    }

    /**
     * The base paint takes the color for the not-selected state and the select paint the color for
     * the selected state. Each keeps its current color when the list has no match.
     */
    fun setTextColor(tabViewTextColors: ColorStateList) {
        mBaseTextPaint.color = tabViewTextColors.getColorForState(intArrayOf(-android.R.attr.state_selected), mBaseTextPaint.color)
        mSelectTextPaint.color = tabViewTextColors.getColorForState(intArrayOf(android.R.attr.state_selected), mSelectTextPaint.color)
    }

    /**
     * Changes the indicator paint, not the label paint.
     */
    fun setBaseColor(baseTextColor: Int) {
        this.baseTextColor = baseTextColor

        mRoundRectPaint.color = baseTextColor
    }

    fun setBaseColorToSelectTextColor() {
        setBaseColor(selectTextColor)
    }

    fun setTextFont(typeface: Typeface?) {
        if (typeface == null) return

        mBaseTextPaint.typeface = typeface
        mSelectTextPaint.typeface = typeface
    }

    fun setTextHorizontalPaddingAndMargin(position: Int, textHorizontalPadding: Int, textHorizontalMargin: Int) {
        textHorizontalPaddingList.put(position, textHorizontalPadding)
        textHorizontalMarginList.put(position, textHorizontalMargin)
    }

    /**
     * @return Pair(Left, Right)
     */
    fun findCurrentTabLeftRight(): Pair<Float, Float> {

        if (isDirtyLayout) return Pair(Float.MAX_VALUE, Float.MIN_VALUE)

        val currentTabLeft = tabLeftList[currentPosition] ?: return Pair(Float.MAX_VALUE, Float.MIN_VALUE)
        val currentTabWidth = tabWidthList[currentPosition] ?: return Pair(Float.MAX_VALUE, Float.MIN_VALUE)
        val currentTabRight = currentTabLeft + currentTabWidth
        val textHorizontalMargin = textHorizontalMarginList[currentPosition]

        val startFakeMarginValue = if (currentPosition == 0) paddingLeft else 0
        val endFakeMarginValue = if (currentPosition == tabWidthList.size() - 1) paddingRight else 0


        return Pair(currentTabLeft - textHorizontalMargin - startFakeMarginValue, currentTabRight + textHorizontalMargin + endFakeMarginValue)
    }

    fun setIndicatorThickness(thickness: Float) {
        this.indicatorThickness = thickness
    }

    fun setIndicatorCornerRadius(radius: Float) {
        this.indicatorCornerRadius = radius
    }

    fun setIndicatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
        mRoundRectPaint.color = this.indicatorColor
        postInvalidateOnAnimation()
    }

    /**
     * Takes effect on the next measure pass, because calculateTabOrder runs only from onMeasure.
     */
    fun setTabOrderStyle(tabOrderStyle: Int) {
        this.tabOrderStyle = tabOrderStyle
    }

    fun setTabAnimationStyle(tabAnimationStyle: Int) {
        this.tabAnimationStyle = tabAnimationStyle
    }

    fun setindicatorBottomMargin(indicatorBottomMargin: Float) {
        this.indicatorBottomMargin = indicatorBottomMargin
    }

    /**
     * Called with the tapped index after the pager has been moved to it.
     */
    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    fun setTabClickGoneRedDot(isGone: Boolean) {
        isTabClickGoneRedDot = isGone
    }

    /**
     * Ignores outside listeners so the empty listener set in the constructor stays in place.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {}

    companion object {
        private const val TAG = "IndicatorTabView"
        private const val DEBUG = false
    }

}
