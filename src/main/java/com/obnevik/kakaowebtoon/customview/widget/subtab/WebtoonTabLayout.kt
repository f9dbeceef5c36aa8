/*
 * Shows a row of text tabs, drawn by one IndicatorTabView inside a FrameLayout, in a horizontally
 * scrolling container that can follow a ViewPager. Attributes read in init set the colours, sizes
 * and paddings, and the tab view is created by the first setTabList call that gets a non-null
 * list. During layout, onLayout centres the tabs when they fit. When they overflow, it left-aligns
 * them, switches once to the scroll padding and turns on fading edges. A ViewPager drives the
 * indicator through InternalViewPagerListener, and tab clicks move the pager back.
 */
package com.obnevik.kakaowebtoon.customview.widget.subtab

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.HorizontalScrollView

import androidx.annotation.ColorInt
import androidx.customview.view.AbsSavedState
import androidx.viewpager.widget.ViewPager

import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

/**
 *  SubTab의 TabLayout Custom
 */
@SuppressLint("CustomViewStyleable")
class WebtoonTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * Colours for the tab text, black when the attribute is absent.
     */
    private val tabViewTextColors: ColorStateList

    //  DefaultTab 글자 설정값.
    private val tabViewTextSize: Float

    //  DefaultTab 글자의 가로 Padding.
    private val defaultTabViewTextHorizontalPadding: Int

    //  DefaultTab 간에 가로 Margin.
    private val defaultTabViewTextMargin: Int

    //  Scroll을 위한 Tab 글자의 가로 Padding.
    private val scrollTabTextHorizontalPadding: Int

    private val paddingHorizontal: Int

    /**
     * Stays null until setTabList gets a non-null list, so every use below is null-guarded.
     */
    private var indicatorTabView: IndicatorTabView? = null

    //  Scroll 을 위해 Padding 값을 변경하였는지 확인하기 위한 값.
    private var isScrollModeModifyPadding = false

    /**
     * Last non-null list passed in, kept so onLayout can apply it again with scroll padding.
     */
    private var tabList: List<String>? = null

    /**
     * Returned by getSolidColor; 0 keeps the default fading edge, any other value draws the edges
     * in that colour.
     */
    private var gradientColor = 0

    //  해당 간격부터 Gradient 처리
    private val gradientWidth: Int

    /**
     * Reached only through subTabClickListener, which is attached only when setViewPager receives
     * a pager that has an adapter.
     */
    var onTabClickListener: OnTabClickListener? = null

    private val subTabClickListener = object : IndicatorTabView.OnTabClickListener {
        override fun onTabClick(position: Int) {
            onTabClickListener?.onTabClick(position)
            viewPager?.setCurrentItem(position, false)
        }
    }

    private var viewPager: ViewPager? = null

    /**
     * One instance for the view's lifetime, so setViewPager can remove exactly what it added
     * earlier.
     */
    private val pageChangeListener = InternalViewPagerListener()

    private var selectedPosition = 0
    /**
     * Stays null in the layout preview or when no font attribute is set.
     */
    private var textFont: Typeface? = null

    init {
        isHorizontalScrollBarEnabled = false

        val density = resources.displayMetrics.density
        // 12sp converted to pixels with the user's font scale, for example 36f when the scaled
        // density is 3.
        val defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        val a = context.obtainStyledAttributes(attrs, R.styleable.WebtoonTabLayout, defStyle, 0)

        tabViewTextColors = a.getColorStateList(R.styleable.WebtoonTabLayout_wtl_defaultTabTextColor)
            ?: ColorStateList.valueOf(Color.BLACK)

        tabViewTextSize = a.getDimension(R.styleable.WebtoonTabLayout_wtl_defaultTabTextSize, defaultTextSize)

        defaultTabViewTextHorizontalPadding = a.getDimensionPixelSize(R.styleable.WebtoonTabLayout_wtl_defaultTabTextHorizontalPadding, 0)
        defaultTabViewTextMargin = a.getDimensionPixelSize(R.styleable.WebtoonTabLayout_wtl_defaultTabMargin, 0)
        scrollTabTextHorizontalPadding = a.getDimensionPixelSize(R.styleable.WebtoonTabLayout_wtl_scrollTabTextHorizontalPadding, 0)
        paddingHorizontal = a.getDimensionPixelSize(R.styleable.WebtoonTabLayout_wtl_paddingHorizontal, 0)

        val textFontResId = a.getResourceId(R.styleable.WebtoonTabLayout_wtl_text_font, 0)
        // Skipped in the layout editor, which cannot load fonts this way.
        if (textFontResId > 0 && !isInEditMode) {
            textFont = TypefaceUtil.getTypeface(context, textFontResId)
        }

        val defaultTextList = a.getTextArray(R.styleable.WebtoonTabLayout_wtl_value_array)

        tabList = defaultTextList?.map { charSequence -> charSequence.toString() }

        gradientWidth = a.getDimensionPixelSize(R.styleable.WebtoonTabLayout_wtl_gradient_width, 0)

        //  WebtoonTabLayout 텍스트 값으로 내부의 기본 생성하기.
        setTabList(tabList)

        // Recycled only after the last attribute is read.
        a.recycle()
    }

    /**
     * Creates the tab view on the first non-null list and replaces the tab texts on later calls; a
     * null list is ignored. Passing true also switches the layout to scroll mode.
     */
    fun setTabList(pTabList: List<String>?, isScrollResetPadding: Boolean = false) {
        if (pTabList == null) return

        tabList = pTabList

        if (isScrollResetPadding) {
            isScrollModeModifyPadding = true
            // The IndicatorTabView is kept, with its click listener, dot flags, colours and
            // selected tab; only the scroll padding and margin are applied to it.
            indicatorTabView?.let { tabView ->
                tabView.minStartEndMargin = 17.dpToPx
                // The padding is set for each index of the new list before setTabTextList replaces
                // the texts at the end.
                pTabList.indices.forEach { i ->
                    tabView.setTextHorizontalPaddingAndMargin(i, scrollTabTextHorizontalPadding, defaultTabViewTextMargin / 2)
                }
            }
        }

        var tabView = indicatorTabView
        if (tabView == null) {
            tabView = IndicatorTabView(context)
            tabView.setIndicatorThickness(2f.dpToPx)
            tabView.setIndicatorCornerRadius(5f.dpToPx)
            tabView.setTabAnimationStyle(2)

            tabView.setTextColor(tabViewTextColors)
            tabView.setTextSize(tabViewTextSize)

            indicatorTabView = tabView

            // Each tab gets half the configured margin, so two neighbouring tabs are separated by
            // the full margin.
            tabView.minStartEndMargin = if (isScrollResetPadding) 17.dpToPx else 0

            val horizontalPadding =
                if (isScrollResetPadding) {
                    scrollTabTextHorizontalPadding
                } else {
                    defaultTabViewTextHorizontalPadding
                }
            pTabList.indices.forEach { i ->
                tabView.setTextHorizontalPaddingAndMargin(i, horizontalPadding, defaultTabViewTextMargin / 2)
            }

            // The wrapper fills the scroll view, and onLayout changes its gravity to centre the
            // tabs or align them to the start.
            addView(
                FrameLayout(tabView.context).apply {
                    addView(tabView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL))
                },
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }

        tabView.setTabTextList(pTabList)
    }

    /**
     * HorizontalScrollView draws its fading edges with this colour.
     */
    override fun getSolidColor(): Int {
        return gradientColor
    }

    fun setGradientColor(@ColorInt gradientColor: Int) {
        this.gradientColor = gradientColor
    }

    /**
     * Example: content 400px in a 360px view with no padding or margins overflows, so gravity
     * becomes START and scroll padding is applied. Because setTabList sets
     * isScrollModeModifyPadding, this happens only once. The gravity is set before super.onLayout,
     * so it takes effect in the same pass.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 0) {
            val view = getChildAt(0)
            val measuredWidth = view.measuredWidth
            val params = view.layoutParams as FrameLayout.LayoutParams
            val sideMargins = params.leftMargin + params.rightMargin

            val isContentOverFlow = measuredWidth > this.measuredWidth - paddingStart - paddingEnd - sideMargins

            val gravity = if (isContentOverFlow) {
                Gravity.START
            } else {
                Gravity.CENTER_HORIZONTAL
            }
            params.gravity = gravity

            if (isContentOverFlow) {
                if (!isScrollModeModifyPadding) {
                    setTabList(tabList, true)
                }

                setFadingEdgeLength(gradientWidth)
                isHorizontalFadingEdgeEnabled = true
            }
        }
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * Returning true while disabled keeps the tab view from receiving any touches, so tabs cannot
     * be clicked.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        //  비활성 상태에서는 터치 이벤트를 가로챔
        return if (!isEnabled) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Wires clicks only if the tab view already exists, so setTabList should be called first. The
     * pager is stored even without an adapter, but in that case no listener is attached.
     */
    fun setViewPager(viewPager: ViewPager?) {
        // The listener is removed from the previous pager first and attached only to a pager that
        // already has an adapter, so no pager is registered twice.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        if (viewPager != null && viewPager.adapter != null) {
            // Add our tab click listener and custom OnPageChangeListener to the ViewPager
            indicatorTabView?.onTabClickListener = subTabClickListener
            viewPager.addOnPageChangeListener(pageChangeListener)

            // Now update the selected position to match the ViewPager's current item
            selectedPosition = viewPager.currentItem
        }

        this.viewPager = viewPager
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Nothing is saved when the superclass returns no state.
        return superState?.let { SavedState(it).apply { selectedPosition = this@WebtoonTabLayout.selectedPosition } }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        selectedPosition = savedState.selectedPosition
    }

    /**
     * Gives the indicator and the dot a white colour; does nothing before the tab view exists.
     */
    fun setHomeBottomTabIndicator() {
        if (indicatorTabView != null) {
            indicatorTabView!!.setTabClickGoneRedDot(false)
            indicatorTabView!!.setBaseColorToSelectTextColor()
            indicatorTabView!!.setIndicatorColor(Color.WHITE)
            indicatorTabView!!.setDotColor(Color.WHITE)
        }
    }

    /**
     * 01. 붉으스럼한 Dot 을 표시 할지
     */
    fun updateDotFlags(position: Int, enabled: Boolean, isForce: Boolean) {
        if (indicatorTabView != null) {
            indicatorTabView!!.setDotFlags(position, enabled, isForce)
        }
    }

    /**
     * 01. 붉으스럼한 Dot 을 표시 할지 초기화
     */
    fun clearDotFlags() {
        if (indicatorTabView != null) {
            indicatorTabView!!.clearDotFlags()
        }
    }

    private inner class InternalViewPagerListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Moves the indicator along with the swipe fraction, for example position 1 with
            // offset 0.5 is halfway to tab 2.
            indicatorTabView?.scrollToTab(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            selectedPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, the current tab is scrolled fully into view; with no tab
                // view the pair (0f, 0f) is used. Example: scrollX 100 and width 360 give
                // visibleRight 460, so a tab ending at 500 scrolls by 40 and a tab starting at 80
                // scrolls by -20.
                val (left, right) = indicatorTabView?.findCurrentTabLeftRight() ?: Pair(0f, 0f)
                val currentScrollX = scrollX
                val visibleRight = currentScrollX + measuredWidth
                if (right > visibleRight) {
                    smoothScrollBy((right - visibleRight).toInt(), 0)
                } else if (left < currentScrollX) {
                    smoothScrollBy((left - currentScrollX).toInt(), 0)
                }
            }
        }
    }

    /**
     * Adds the selected position to the superclass state, so that position survives recreation.
     */
    class SavedState : AbsSavedState {
        var selectedPosition: Int = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            selectedPosition = source.readInt()
        }

        /**
         * Reads the int after the superclass data, in the same order writeToParcel writes it.
         */
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            selectedPosition = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // Must stay after super.writeToParcel so it matches the order the Parcel constructors
            // read.
            dest.writeInt(selectedPosition)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(input: Parcel): SavedState {
                    return SavedState(input)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    companion object {
        private const val TAG = "WebtoonTabLayout"
        private const val DEBUG = false
    }
}
