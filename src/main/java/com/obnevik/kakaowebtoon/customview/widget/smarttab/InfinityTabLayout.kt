package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.InfiniteViewPager
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.abs

/**
 * Tab strip for an [InfiniteViewPager], whose pages loop. The tabs are views that an [Adapter]
 * creates and binds (one per page, `itl_tab_HorizontalGap` apart, `itl_tab_height` tall if set).
 * The tab of the current page is marked selected and scrolled to the middle of the strip. Tapping a
 * tab reports it to the [OnTabClickListener] and moves the pager there the short way round the
 * loop, without a scroll animation.
 */
class InfinityTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /** Creates and binds the tab views. */
    abstract class Adapter {
        abstract fun getItemCount(): Int

        abstract fun onCreateTabHolder(parent: ViewGroup): TabHolder

        abstract fun onBindTabHolder(tab: TabHolder, position: Int)

        /** Called for each tab view that the strip drops, e.g. when a new adapter is set. */
        open fun onRecycleTabHolder(child: View?) {}
    }

    open class TabHolder(val itemView: View)

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    private val tabStrip = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val tabHorizontalGap: Int
    private val tabHeight: Int

    private var viewPager: InfiniteViewPager? = null
    private var pageChangeListener: InfiniteViewPager.OnPageChangeListener? = null
    private var onTabClickListener: OnTabClickListener? = null

    /** Index of the selected tab. */
    private var selectedPosition = 0

    /** Setting an adapter rebuilds the tabs, dropping the old ones through the old adapter. */
    var adapter: Adapter? = null
        set(value) {
            val old = field
            for (i in 0 until tabStrip.childCount) {
                old?.onRecycleTabHolder(tabStrip.getChildAt(i))
            }
            tabStrip.removeAllViews()
            field = value
            populateTabStrip()
        }

    init {
        isHorizontalScrollBarEnabled = false

        val a = context.obtainStyledAttributes(attrs, R.styleable.InfinityTabLayout, defStyle, 0)
        tabHorizontalGap = a.getDimensionPixelSize(R.styleable.InfinityTabLayout_itl_tab_HorizontalGap, 0)
        tabHeight = a.getDimensionPixelSize(R.styleable.InfinityTabLayout_itl_tab_height, ViewGroup.LayoutParams.WRAP_CONTENT)
        a.recycle()

        addView(tabStrip, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setOnTabClickListener(onTabClickListener: OnTabClickListener?) {
        this.onTabClickListener = onTabClickListener
    }

    /**
     * Follows the pager's page changes from now on. The pager may get its adapter later; the
     * selection is taken from it once it has one.
     */
    fun setViewPager(viewPager: InfiniteViewPager?) {
        if (this.viewPager === viewPager) {
            return
        }
        pageChangeListener?.let { this.viewPager?.removeOnPageChangeListener(it) }
        pageChangeListener = null
        this.viewPager = viewPager
        if (viewPager == null) {
            return
        }
        val listener = object : InfiniteViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Only the pager set last moves the tabs.
                if (this@InfinityTabLayout.viewPager === viewPager) {
                    selectTab(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        pageChangeListener = listener
        viewPager.addOnPageChangeListener(listener)
        if (viewPager.adapter != null) {
            selectTab(viewPager.currentAdapterPosition)
        }
    }

    private fun populateTabStrip() {
        val adapter = adapter ?: return
        for (i in 0 until adapter.getItemCount()) {
            val holder = adapter.onCreateTabHolder(tabStrip)
            val tabView = holder.itemView
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight).apply {
                if (i > 0) {
                    marginStart = tabHorizontalGap
                }
            }
            tabStrip.addView(tabView, lp)
            adapter.onBindTabHolder(holder, i)
            tabView.setOnClickListener { onTabClicked(i) }
        }

        val pager = viewPager
        selectTab(if (pager?.adapter != null) pager.currentAdapterPosition else selectedPosition)
    }

    private fun onTabClicked(position: Int) {
        onTabClickListener?.onTabClick(position)
        viewPager?.let {
            it.setCurrentItem(
                it.currentItem + shortestStep(it.currentAdapterPosition, position, it.adapter?.count),
                false
            )
        }
    }

    /**
     * Marks the tab of the page selected (a position past the tab count is taken round the loop)
     * and centres it.
     */
    private fun selectTab(position: Int) {
        val count = tabStrip.childCount
        if (count == 0) {
            selectedPosition = position.coerceAtLeast(0)
            return
        }
        selectedPosition = Math.floorMod(position, count)
        for (i in 0 until count) {
            tabStrip.getChildAt(i).isSelected = i == selectedPosition
        }
        val tab = tabStrip.getChildAt(selectedPosition)
        post { smoothScrollTo((tab.left + tab.right) / 2 - width / 2, 0) }
    }

    companion object {
        /**
         * Signed number of pages from current to target on a loop of count pages, the short way
         * round: with count 9, from 7 to 1 it is +3 (7, 8, 0, 1), from 1 to 7 it is -3. A null
         * count (no adapter) gives 0.
         */
        internal fun shortestStep(current: Int, target: Int, count: Int?): Int {
            count ?: return 0
            val result = target - current
            return when {
                abs(result) <= count / 2 -> result
                result > 0 -> result - count
                else -> result + count
            }
        }
    }
}
