package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obnevik.kakaowebtoon.customview.R

/**
 * Tab strip for a ViewPager: one tab per page, an indicator bar that follows the pager while it
 * scrolls, and the selected tab marked selected. A tab is a text view with the page title, or,
 * with `stl_customTabTextLayoutId`, a view of that layout (its `stl_customTabTextViewId` child gets
 * the title). Tabs that implement [ChangeIndicatorColor] are told the indicator colour of the
 * selected page. The strip scrolls so that the selected tab stays centred when the tabs are wider
 * than the layout.
 */
class SmartTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * Implemented by tab views that draw something in the indicator colour. The value is an ARGB
     * colour, not a resource id.
     */
    interface ChangeIndicatorColor {
        fun setIndicatorColor(colorId: Int)
    }

    private val tabStrip: TabStrip
    private val tabViewTextColors: ColorStateList
    private val tabViewTextSize: Float
    private val tabViewTextHorizontalPadding: Int
    private val tabViewTextMinWidth: Int
    private val tabViewTextAllCaps: Boolean
    private val customTabLayoutId: Int
    private val customTabTextViewId: Int
    private val distributeEvenly: Boolean
    private val tabClickable: Boolean

    private var viewPager: ViewPager? = null
    private val pageChangeListener = InternalViewPagerListener()
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true

        val dm = resources.displayMetrics
        val a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout, defStyle, 0)

        val indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, DEFAULT_INDICATOR_COLOR)
        val indicatorColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, View.NO_ID)
        val indicatorColors = if (indicatorColorsId != View.NO_ID) {
            resources.getIntArray(indicatorColorsId)
        } else {
            intArrayOf(indicatorColor)
        }
        val indicatorThickness = a.getDimension(
            R.styleable.stl_SmartTabLayout_stl_indicatorThickness,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INDICATOR_THICKNESS_DIP, dm)
        )
        val indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, INDICATOR_WIDTH_AUTO)
        val indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, 0f)
        val indicatorGravity = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, GRAVITY_BOTTOM)
        val underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, Color.TRANSPARENT)
        val underlineThickness = a.getDimension(R.styleable.stl_SmartTabLayout_stl_underlineThickness, 0f)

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
        customTabLayoutId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_customTabTextLayoutId, View.NO_ID)
        customTabTextViewId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_customTabTextViewId, View.NO_ID)
        distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false)
        tabClickable = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_clickable, true)
        a.recycle()

        tabStrip = TabStrip(context).apply {
            this.indicatorColors = indicatorColors
            this.indicatorThickness = indicatorThickness
            this.indicatorWidth = indicatorWidth
            this.indicatorCornerRadius = indicatorCornerRadius
            this.indicatorGravity = indicatorGravity
            underlinePaint.color = underlineColor
            this.underlineThickness = underlineThickness
        }
        addView(tabStrip, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on. A pager
     * without an adapter, or null, leaves the strip empty. Calling it again (e.g. after a new
     * adapter) rebuilds the tabs; the listener is added only once.
     */
    fun setViewPager(viewPager: ViewPager?) {
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        tabStrip.removeAllViews()

        if (viewPager?.adapter != null) {
            viewPager.addOnPageChangeListener(pageChangeListener)
            populateTabStrip(viewPager)
        }
    }

    /**
     * Stops following the pager. The tabs stay as they are.
     */
    fun clearViewPager() {
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = null
    }

    /**
     * The indicator's current bounds inside the strip, or null while there is no tab or the
     * strip is not laid out.
     */
    internal fun indicatorBounds(): RectF? = tabStrip.indicatorBounds()

    private fun populateTabStrip(viewPager: ViewPager) {
        val adapter = viewPager.adapter ?: return
        val inflater = LayoutInflater.from(context)

        for (i in 0 until adapter.count) {
            val title = adapter.getPageTitle(i)
            val tabView = if (customTabLayoutId != View.NO_ID) {
                inflater.inflate(customTabLayoutId, tabStrip, false).also { view ->
                    if (customTabTextViewId != View.NO_ID) {
                        view.findViewById<TextView>(customTabTextViewId)?.text = title
                    }
                }
            } else {
                createDefaultTabView(title)
            }

            if (distributeEvenly) {
                val lp = tabView.layoutParams as? LinearLayout.LayoutParams
                    ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                lp.width = 0
                lp.weight = 1f
                tabView.layoutParams = lp
            }

            if (tabClickable) {
                tabView.setOnClickListener {
                    this.viewPager?.currentItem = i
                }
            }
            tabStrip.addView(tabView)
        }

        val current = viewPager.currentItem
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

    /**
     * Marks only the tab at position selected, and gives every [ChangeIndicatorColor] tab the
     * indicator colour of that page.
     */
    private fun selectTab(position: Int) {
        val color = tabStrip.indicatorColorAt(position)
        for (i in 0 until tabStrip.childCount) {
            val tab = tabStrip.getChildAt(i)
            tab.isSelected = i == position
            (tab as? ChangeIndicatorColor)?.setIndicatorColor(color)
        }
    }

    /**
     * Scrolls so that the point the indicator has reached sits in the middle of the layout.
     */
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

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewPager?.let { post { scrollToTab(it.currentItem, 0f) } }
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
            // A selection without a drag (e.g. setCurrentItem with no animation) brings no
            // scroll callbacks, so the indicator is moved here.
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
     * Row of tab views that draws the underline along its bottom and the indicator under the
     * tabs.
     */
    private class TabStrip(context: Context) : LinearLayout(context) {
        var indicatorColors: IntArray = intArrayOf(DEFAULT_INDICATOR_COLOR)
        var indicatorThickness = 0f
        var indicatorWidth = INDICATOR_WIDTH_AUTO
        var indicatorCornerRadius = 0f
        var indicatorGravity = GRAVITY_BOTTOM
        var underlineThickness = 0f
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

        fun indicatorColorAt(position: Int): Int = indicatorColors[Math.floorMod(position, indicatorColors.size)]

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

        private fun currentIndicatorColor(): Int {
            val color = indicatorColorAt(selectedPosition)
            if (selectionOffset <= 0f || selectedPosition + 1 >= childCount) {
                return color
            }
            return blendColors(indicatorColorAt(selectedPosition + 1), color, selectionOffset)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (underlineThickness > 0f) {
                canvas.drawRect(0f, height - underlineThickness, width.toFloat(), height.toFloat(), underlinePaint)
            }
            val bounds = indicatorBounds() ?: return
            if (indicatorThickness <= 0f) {
                return
            }
            indicatorPaint.color = currentIndicatorColor()
            canvas.drawRoundRect(bounds, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint)
        }

        /** ratio 1 gives color1, 0 gives color2. */
        private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
            val inverse = 1f - ratio
            return Color.argb(
                (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse).toInt(),
                (Color.red(color1) * ratio + Color.red(color2) * inverse).toInt(),
                (Color.green(color1) * ratio + Color.green(color2) * inverse).toInt(),
                (Color.blue(color1) * ratio + Color.blue(color2) * inverse).toInt()
            )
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
