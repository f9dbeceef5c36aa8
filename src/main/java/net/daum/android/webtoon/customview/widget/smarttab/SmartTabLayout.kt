package net.daum.android.webtoon.customview.widget.smarttab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import net.daum.android.webtoon.customview.R

/**
 * Tab strip for a ViewPager: one tab per page, an indicator bar that follows the pager while it
 * scrolls, and the selected tab marked selected. A tab is a text view with the page title, or the
 * view a [TabProvider] makes. With a [SmartTabBackground] set, the strip asks it to draw the
 * selected tab's background (and the next one's while the pager is dragged) in the colours of
 * `stl_tab_backgrounds`. The strip scrolls so that the selected tab stays centred when the tabs
 * are wider than the layout.
 */
class SmartTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * Makes the tab view of one page; [setIndicatorColor] hears the indicator colour set on the
     * layout.
     */
    interface TabProvider {
        fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View
        fun setIndicatorColor(color: Int)
    }

    /** Told after each layout of the tab row, with the row itself. */
    interface OnLayoutListener {
        fun onLayout(group: ViewGroup)
    }

    /** Told which tab was clicked, before the pager moves to it. */
    fun interface OnTabClickListener {
        fun onTabClicked(position: Int)
    }

    private val tabStrip: TabStrip
    private val tabViewTextColors: ColorStateList
    private val tabViewTextSize: Float
    private val tabViewTextHorizontalPadding: Int
    private var tabViewTextMinWidth: Int
    private val tabViewTextAllCaps: Boolean
    private var distributeEvenly: Boolean
    private val tabClickable: Boolean

    private var tabProvider: TabProvider? = null
    private var onLayoutListener: OnLayoutListener? = null
    private var onTabClickListener: OnTabClickListener? = null

    private val viewPagerWrapper = ViewPagerWrapper()
    private val pageChangeListener = InternalViewPagerListener()
    private val infinitePageChangeListener = InternalInfiniteViewPagerListener()
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    /** The page whose tab is marked selected when the pager is set and has no other page yet. */
    var defaultPosition = 0

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true

        val dm = resources.displayMetrics
        val a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout, defStyle, 0)

        val indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, DEFAULT_INDICATOR_COLOR)
        val indicatorThickness = a.getDimension(
                R.styleable.stl_SmartTabLayout_stl_indicatorThickness,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INDICATOR_THICKNESS_DIP, dm)
        )
        val indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, INDICATOR_WIDTH_AUTO)
        val indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, 0f)
        val indicatorGravity = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, GRAVITY_BOTTOM)
        val underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, Color.TRANSPARENT)
        val underlineThickness = a.getDimension(R.styleable.stl_SmartTabLayout_stl_underlineThickness, 0f)
        val tabBackgroundsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_tab_backgrounds, View.NO_ID)

        tabViewTextColors = a.getColorStateList(R.styleable.stl_SmartTabLayout_stl_defaultTabTextColor)
                ?: ColorStateList.valueOf(Color.BLACK)
        tabViewTextSize = a.getDimension(
                R.styleable.stl_SmartTabLayout_stl_defaultTabTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, dm)
        )
        tabViewTextHorizontalPadding = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_PADDING_DIP, dm).toInt()
        )
        tabViewTextMinWidth = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_defaultTabTextMinWidth, 0)
        tabViewTextAllCaps = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_defaultTabTextAllCaps, false)
        distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false)
        tabClickable = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_clickable, true)
        a.recycle()

        tabStrip = TabStrip(context).apply {
            this.indicatorColor = indicatorColor
            this.indicatorThickness = indicatorThickness
            this.indicatorWidth = indicatorWidth
            this.indicatorCornerRadius = indicatorCornerRadius
            this.indicatorGravity = indicatorGravity
            underlinePaint.color = underlineColor
            this.underlineThickness = underlineThickness
            if (tabBackgroundsId != View.NO_ID) {
                tabBackgroundColors = resources.getIntArray(tabBackgroundsId)
            }
        }
        addView(tabStrip, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Tabs made from now on come from provider (null: the default text tabs). */
    fun setCustomTabView(provider: TabProvider?) {
        tabProvider = provider
    }

    fun setOnLayoutListener(listener: OnLayoutListener?) {
        onLayoutListener = listener
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        onTabClickListener = listener
    }

    fun setSmartTabBackground(background: SmartTabBackground?) {
        tabStrip.smartTabBackground = background
        tabStrip.invalidate()
    }

    /** Tabs share the width equally; takes effect with the next [setViewPager]. */
    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
    }

    /** Minimum width of the default text tabs; takes effect with the next [setViewPager]. */
    fun setTabViewTextMinWidth(minWidth: Int) {
        tabViewTextMinWidth = minWidth
    }

    /** One colour for the indicator, also handed to the tab provider. */
    fun setIndicatorColor(color: Int) {
        tabStrip.indicatorColor = color
        tabStrip.invalidate()
        tabProvider?.setIndicatorColor(color)
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on. A pager
     * without an adapter, or null, leaves the strip empty.
     */
    fun setViewPager(viewPager: ViewPager?) {
        detachPagers()
        viewPagerWrapper.viewPager = viewPager
        tabStrip.removeAllViews()

        if (viewPager?.adapter != null) {
            viewPager.addOnPageChangeListener(pageChangeListener)
            populateTabStrip()
        }
    }

    /** The same for an infinite pager, whose positions are adapter positions. */
    fun setViewPager(viewPager: InfiniteViewPager?) {
        detachPagers()
        viewPagerWrapper.infiniteViewPager = viewPager
        tabStrip.removeAllViews()

        if (viewPager?.getAdapter() != null) {
            viewPager.addOnPageChangeListener(infinitePageChangeListener)
            populateTabStrip()
        }
    }

    private fun detachPagers() {
        viewPagerWrapper.viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPagerWrapper.infiniteViewPager?.removeOnPageChangeListener(infinitePageChangeListener)
        viewPagerWrapper.viewPager = null
        viewPagerWrapper.infiniteViewPager = null
    }

    /**
     * Stops following the pager (the wrapper drops every page change listener on it). The tabs
     * stay as they are.
     */
    fun clearViewPager() {
        viewPagerWrapper.clearViewPager()
    }

    private fun populateTabStrip() {
        val adapter = viewPagerWrapper.getAdapter() ?: return

        for (i in 0 until adapter.count) {
            val tabView = tabProvider?.createTabView(tabStrip, i, adapter)
                    ?: createDefaultTabView(adapter.getPageTitle(i))

            if (distributeEvenly) {
                val lp = tabView.layoutParams as? LinearLayout.LayoutParams
                        ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                lp.width = 0
                lp.weight = 1f
                tabView.layoutParams = lp
            }

            if (tabClickable) {
                tabView.setOnClickListener {
                    onTabClickListener?.onTabClicked(i)
                    viewPagerWrapper.setCurrentItem(i)
                }
            }
            tabStrip.addView(tabView)
        }

        var current = viewPagerWrapper.getCurrentItem()
        if (current == 0 && defaultPosition in 0 until adapter.count) {
            current = defaultPosition
        }
        tabStrip.onViewPagerPageChanged(current, 0f)
        selectTab(current)
    }

    private fun createDefaultTabView(title: CharSequence?): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            text = title
            setTextColor(tabViewTextColors)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabViewTextSize)
            isAllCaps = tabViewTextAllCaps
            setPadding(tabViewTextHorizontalPadding, 0, tabViewTextHorizontalPadding, 0)
            if (tabViewTextMinWidth > 0) {
                minWidth = tabViewTextMinWidth
            }
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /** Marks only the tab at position selected. */
    private fun selectTab(position: Int) {
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).isSelected = i == position
        }
    }

    /** Scrolls so that the point the indicator has reached sits in the middle of the layout. */
    private fun scrollToTab(position: Int, positionOffset: Float) {
        val tab = tabStrip.getChildAt(position) ?: return
        val next = tabStrip.getChildAt(position + 1)
        val tabCenter = (tab.left + tab.right) / 2f
        val center = if (next != null && positionOffset > 0f) {
            tabCenter + ((next.left + next.right) / 2f - tabCenter) * positionOffset
        } else {
            tabCenter
        }
        scrollTo((center - width / 2f).toInt(), 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        onLayoutListener?.onLayout(tabStrip)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (viewPagerWrapper.getAdapter() != null) {
            post { scrollToTab(viewPagerWrapper.getCurrentItem(), 0f) }
        }
    }

    private inner class InternalInfiniteViewPagerListener : InfiniteViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels)

        override fun onPageSelected(position: Int) = pageChangeListener.onPageSelected(position)

        override fun onPageScrollStateChanged(state: Int) = pageChangeListener.onPageScrollStateChanged(state)
    }

    private inner class InternalViewPagerListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position < 0 || position >= tabStrip.childCount) {
                return
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset)
            scrollToTab(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // A selection without a drag brings no scroll callbacks, so the indicator is moved here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f)
                scrollToTab(position, 0f)
            }
            selectTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }
    }

    /**
     * Row of tab views that draws the tab backgrounds, the underline along its bottom and the
     * indicator under the tabs.
     */
    private class TabStrip(context: Context) : LinearLayout(context) {
        var indicatorColor = DEFAULT_INDICATOR_COLOR
        var indicatorThickness = 0f
        var indicatorWidth = INDICATOR_WIDTH_AUTO
        var indicatorCornerRadius = 0f
        var indicatorGravity = GRAVITY_BOTTOM
        var underlineThickness = 0f
        var tabBackgroundColors = IntArray(0)
        var smartTabBackground: SmartTabBackground? = null
        val underlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val indicatorRect = RectF()

        private var selectedPosition = 0
        private var selectionOffset = 0f

        init {
            orientation = HORIZONTAL
            setWillNotDraw(false)
        }

        fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
            selectedPosition = position
            selectionOffset = positionOffset
            invalidate()
        }

        private fun backgroundColorAt(position: Int): Int =
                if (tabBackgroundColors.isEmpty()) Color.TRANSPARENT
                else tabBackgroundColors[Math.floorMod(position, tabBackgroundColors.size)]

        /**
         * Between two tabs the edges move linearly with the offset; a fixed indicator width is
         * centred on that span.
         */
        fun indicatorBounds(): RectF? {
            val tab = getChildAt(selectedPosition) ?: return null
            if (width == 0 || height == 0) {
                return null
            }
            var left = tab.left.toFloat()
            var right = tab.right.toFloat()
            val next = getChildAt(selectedPosition + 1)
            if (selectionOffset > 0f && next != null) {
                left += (next.left - left) * selectionOffset
                right += (next.right - right) * selectionOffset
            }
            if (indicatorWidth >= 0) {
                val center = (left + right) / 2f
                left = center - indicatorWidth / 2f
                right = center + indicatorWidth / 2f
            }
            val top = when (indicatorGravity) {
                GRAVITY_TOP -> 0f
                GRAVITY_CENTER -> (height - indicatorThickness) / 2f
                else -> height - indicatorThickness
            }
            indicatorRect.set(left, top, right, top + indicatorThickness)
            return indicatorRect
        }

        /**
         * The selected tab's background is drawn as the left one; while the pager is dragged the
         * next tab's background is drawn as the right one, both with the same offset.
         */
        private fun drawTabBackgrounds(canvas: Canvas) {
            val background = smartTabBackground ?: return
            val tab = getChildAt(selectedPosition) ?: return
            background.onDrawBackground(canvas, tab.left.toFloat(), 0f, tab.right.toFloat(), height.toFloat(),
                    width.toFloat(), tabBackgroundColors, selectionOffset, backgroundColorAt(selectedPosition), true)
            val next = getChildAt(selectedPosition + 1)
            if (next != null && selectionOffset > 0f) {
                background.onDrawBackground(canvas, next.left.toFloat(), 0f, next.right.toFloat(), height.toFloat(),
                        width.toFloat(), tabBackgroundColors, selectionOffset, backgroundColorAt(selectedPosition + 1), false)
            }
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawTabBackgrounds(canvas)
            if (underlineThickness > 0f) {
                canvas.drawRect(0f, height - underlineThickness, width.toFloat(), height.toFloat(), underlinePaint)
            }
            val bounds = indicatorBounds() ?: return
            if (indicatorThickness <= 0f) {
                return
            }
            indicatorPaint.color = indicatorColor
            canvas.drawRoundRect(bounds, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint)
        }
    }

    companion object {
        private const val DEFAULT_INDICATOR_COLOR = 0xFF333333.toInt()
        private const val DEFAULT_INDICATOR_THICKNESS_DIP = 2f
        private const val DEFAULT_TEXT_SIZE_SP = 12f
        private const val DEFAULT_TEXT_PADDING_DIP = 16f
        private const val INDICATOR_WIDTH_AUTO = -1

        private const val GRAVITY_BOTTOM = 0
        private const val GRAVITY_TOP = 1
        private const val GRAVITY_CENTER = 2
    }
}
