/*
 * Hosts a single IndicatorTabView as a horizontally centred tab strip whose text, indicator and
 * padding come from the MainTabLayout XML attributes. setViewPager registers a page listener and
 * fills the strip from the adapter's page titles. From then on, pager scroll events move the
 * indicator. Tab clicks go first to the outside listener and then move the looping pager by the
 * shortest step. changeTab animates the indicator across tabs on its own and stores the result in
 * selectedPosition, which is also saved and restored with the view state.
 */
package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.customview.view.AbsSavedState
import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.ViewPager
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import kotlin.math.abs
import kotlin.math.min

class MainTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private const val TAG = "MainTabLayout"
        private const val DEBUG = false
    }

    private val indicatorTabView: IndicatorTabView
    private var viewPager: InfiniteViewPager? = null
    private val pageChangeListener = InternalViewPagerListener()
    private lateinit var tabViewTextColors: ColorStateList
    /**
     * The XML attribute in init always replaces this value, and it falls back to white.
     */
    private var tabViewBaseColor = Color.parseColor("#FFFFFF")
    private val tabViewTextSize: Float
    private val defaultTabViewTextHorizontalPadding: Int
    private val defaultTabViewTextMargin: Int
    /**
     * Split evenly into left and right padding on the strip, so 40px gives 20px on each side.
     */
    private var paddingHorizontal = 0
    /**
     * Adapter position of the selected tab; it is set by setViewPager and at the end of a
     * changeTab animation, never by pager scrolling.
     */
    private var selectedPosition = 0
    /**
     * Configured only when indicatorBgLineThickness is positive.
     */
    private var mBgLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var indicatorBgLineThickness = 0f
    private var onTabClickListener: OnTabClickListener? = null

    init {
        isHorizontalScrollBarEnabled = false

        val displayMetrics = this.resources.displayMetrics

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.MainTabLayout,
            defStyle,
            0
        )

        tabViewTextColors = array.getColorStateList(R.styleable.MainTabLayout_mtl_defaultTabTextColor)
            ?: ColorStateList.valueOf(Color.BLACK)

        // getDimension returns pixels, so the fallback is 12px, not 12sp.
        tabViewTextSize =
            array.getDimension(
                R.styleable.MainTabLayout_mtl_defaultTabTextSize,
                12f
            )
        defaultTabViewTextHorizontalPadding =
            array.getDimensionPixelSize(
                R.styleable.MainTabLayout_mtl_defaultTabTextHorizontalPadding,
                0
            )
        defaultTabViewTextMargin =
            array.getDimensionPixelSize(
                R.styleable.MainTabLayout_mtl_defaultTabMargin,
                0
            )
        paddingHorizontal =
            array.getDimensionPixelSize(
                R.styleable.MainTabLayout_mtl_paddingHorizontal,
                0
            )

        tabViewBaseColor =
            array.getColor(
                R.styleable.MainTabLayout_mtl_indicatorColor,
                Color.WHITE
            )

        val indicatorCornerRadius =
            array.getDimension(
                R.styleable.MainTabLayout_mtl_indicatorCornerRadius,
                0f
            )
        val indicatorThickness = array.getDimension(
            R.styleable.MainTabLayout_mtl_indicatorThickness, 0f
        )

        val indicatorColor =
            array.getColor(
                R.styleable.MainTabLayout_mtl_indicatorBgLineColor,
                Color.TRANSPARENT
            )

        indicatorBgLineThickness =
            array.getDimension(
                R.styleable.MainTabLayout_mtl_indicatorBgLineThickness,
                0f
            )

        val indicatorTabOrderStyle = array.getInt(
            R.styleable.MainTabLayout_mtl_tab_order_style,
            0
        )

        // Every attribute has been read by this point, and the array must not be touched after
        // recycling.
        array.recycle()

        indicatorTabView = IndicatorTabView(context).apply {
            setPadding(paddingHorizontal / 2, 0, paddingHorizontal / 2, 0)
            setIndicatorThickness(indicatorThickness)
            setIndicatorCornerRadius(indicatorCornerRadius)
            setTabOrderStyle(indicatorTabOrderStyle)
            setTabAnimationStyle(2)
            setindicatorBottomMargin(5f.dpToPx)
        }

        // ViewGroups skip onDraw by default, so without setWillNotDraw(false) the bottom line
        // would never be painted.
        if (indicatorBgLineThickness > 0f) {
            setWillNotDraw(false)
            mBgLinePaint.style = Paint.Style.FILL
            mBgLinePaint.color = indicatorColor
        }

        // WRAP_CONTENT lets the strip be wider than this layout; onLayout then re-picks the
        // gravity.
        val lp = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(indicatorTabView, lp)
    }

    /**
     * Installed on the strip by populateTabStrip and only works once a pager is set; the jump
     * passes false, so the pager switches without a smooth scroll.
     */
    private val innerClickListener = object : IndicatorTabView.OnTabClickListener {
        override fun onTabClick(position: Int) {
            onTabClickListener?.onTabClick(position)
            viewPager?.let {
                // The signed step is added to the raw currentItem rather than set as an absolute
                // index, so the pager stays in its current loop.
                it.setCurrentItem(
                    it.currentItem + calculatePosition(it.currentAdapterPosition, position, it.adapter?.count), false
                )
            }
        }

        // Shortest signed step from the current page to the target on the looping pager
        private fun calculatePosition(currentAdapterPosition: Int, targetPos: Int, count: Int?): Int {
            // With count 9, a move from 1 to 8 gives 7, which is above 4, so the result is -2 (two
            // pages back); 2 to 6 gives 4 and stays forward; a null count means no move.
            count?.let {
                val result = targetPos - currentAdapterPosition
                if (abs(result) <= it / 2) {
                    return result
                } else {
                    return if (result > 0) result - it else if (result < 0) result + it else 0
                }
            } ?: return 0
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
            // Sample labels so the layout preview shows a filled strip without a pager.
            val list: List<String> = listOf("신작", "월", "화", "수", "목", "금", "토", "일", "완결")
            indicatorTabView.apply {
                setTabTextList(list)
                setBaseColor(tabViewBaseColor)
                setTextSize(tabViewTextSize)
                setTextColor(tabViewTextColors)
                for (i in 0 until list.size) {
                    // The margin is halved because it is applied on both sides of each tab.
                    setTextHorizontalPaddingAndMargin(i, defaultTabViewTextHorizontalPadding, defaultTabViewTextMargin / 2)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount > 0) {
            val child = getChildAt(0)
            val childWidth = child.measuredWidth
            val lp = child.layoutParams as LayoutParams
            val margin = (lp.leftMargin + lp.rightMargin)
            // The available width is the width minus padding and child margins, so with 360px
            // available and a 400px strip the strip is start-aligned and overflows to the right
            // only. Gravity is set before super.onLayout so this pass already uses it.
            lp.gravity = if (childWidth > measuredWidth - paddingStart - paddingEnd - margin) {
                Gravity.START
            } else {
                Gravity.CENTER_HORIZONTAL
            }
        }

        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Spans the content width along the bottom edge, indicatorBgLineThickness tall; it is
        // drawn before the children, so the strip paints over it.
        canvas.drawRect(
            paddingStart.toFloat(),
            measuredHeight - indicatorBgLineThickness,
            (measuredWidth - paddingEnd).toFloat(),
            measuredHeight.toFloat(),
            mBgLinePaint
        )
    }

    fun setOnTabClickListener(onTabClickListener: OnTabClickListener) {
        this.onTabClickListener = onTabClickListener
    }

    /**
     * A pager without an adapter is still stored, but it gets no listener and the strip stays
     * unpopulated.
     */
    fun setViewPager(viewPager: InfiniteViewPager?) {
        // The previous pager stops driving this layout, and no pager gets the listener twice.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager

        viewPager?.let {
            if (it.adapter != null) {
                it.addOnPageChangeListener(pageChangeListener)
                selectedPosition = it.currentAdapterPosition
                populateTabStrip()
                // The tabs must exist before the indicator can be placed on one.
                indicatorTabView.scrollToTab(selectedPosition, 0f)
            }
        }
    }

    private fun populateTabStrip() {
        viewPager?.adapter?.let {
            val tabTitleList = mutableListOf<String>()

            // Each title is converted to a String; a missing title becomes an empty one.
            for (i in 0 until it.count) {
                tabTitleList.add(it.getPageTitle(i)?.toString() ?: "")
            }

            indicatorTabView.apply {
                visibility = View.VISIBLE
                setTabTextList(tabTitleList)
                setBaseColor(tabViewBaseColor)
                setTextSize(tabViewTextSize)
                setTextColor(tabViewTextColors)
                for (i in 0 until it.count) {
                    setTextHorizontalPaddingAndMargin(i, defaultTabViewTextHorizontalPadding, defaultTabViewTextMargin / 2)

                }
                this.onTabClickListener = innerClickListener
            }
        }
    }

    /**
     * Created lazily on the first changeTab and reused afterwards.
     */
    private var changeTabAnimator: ValueAnimator? = null

    fun changeTab(nextPosition: Int) {
        if (selectedPosition != nextPosition) {
            val animator = changeTabAnimator ?: ValueAnimator.ofFloat(0f, 1f).also {
                changeTabAnimator = it
                it.interpolator = AccelerateDecelerateInterpolator()
            }

            // A call made while an animation runs is dropped, not queued.
            if (animator.isRunning)
                return

            // Clears the closures from the previous call, which captured a different start and
            // target.
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()

            val startPosition = selectedPosition
            val direction = if (nextPosition > startPosition) 1 else -1
            // Always positive; going from 2 to 5 or from 5 to 2 gives 3 tabs, each a third of the
            // fraction.
            val totalPositions = (nextPosition - startPosition) * direction
            val increaseUnit = 1f / totalPositions

            animator.addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                // With a start of 2, a target of 5 and a fraction of 0.5: value is 1 and n is 0.5,
                // so the indicator sits halfway between tabs 3 and 4.
                val value = (fraction / increaseUnit).toInt()
                val n = (fraction - (value * increaseUnit)) * totalPositions

                if (direction > 0) {
                    indicatorTabView.scrollToTab(startPosition + value, n)
                } else {
                    // Moving backwards counts down from the tab below, with the offset inverted: 5
                    // to 2 at a fraction of 0.1 gives scrollToTab(4, 0.7), near tab 5.
                    indicatorTabView.scrollToTab(startPosition - (value + 1), 1f - n)
                }
            }

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The end snaps to the exact target, whatever value the last frame computed.
                    selectedPosition = nextPosition
                    indicatorTabView.scrollToTab(selectedPosition, 0f)
                }
            })

            // 100ms per step plus one, capped at 400ms: one step takes 200ms, three or more take
            // 400ms.
            animator.duration = min(100L * (totalPositions + 1), 400L)

            animator.start()
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass state is null, nothing is saved.
        return super.onSaveInstanceState()?.let {
            SavedState(it).apply {
                selectedPosition = this@MainTabLayout.selectedPosition
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the SavedState made by onSaveInstanceState; any other Parcelable fails the cast.
        state as SavedState
        super.onRestoreInstanceState(state.superState)
        selectedPosition = state.selectedPosition
    }

    private inner class InternalViewPagerListener : InfiniteViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling settles, the indicator snaps to the pager's adapter position with
                // zero offset, or to tab 0 when no pager is set.
                indicatorTabView.scrollToTab(viewPager?.currentAdapterPosition ?: 0, 0f)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Called on every scroll frame so the indicator follows the drag continuously.
            indicatorTabView.scrollToTab(position, positionOffset)
        }

        /**
         * Selection needs no handling here because the idle snap above places the indicator.
         */
        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Persists only selectedPosition, which is written after the superclass data.
     */
    class SavedState : AbsSavedState {
        var selectedPosition: Int = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            selectedPosition = source.readInt()
        }

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            selectedPosition = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // Must stay in the same order as the readInt calls in both Parcel constructors.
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

    /**
     * Receives the adapter position of a clicked tab before the pager moves.
     */
    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }
}
