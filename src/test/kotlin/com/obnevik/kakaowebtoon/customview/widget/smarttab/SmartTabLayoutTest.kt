/*
 * Checks that SmartTabLayout builds one text tab per pager page from the page titles, marks the
 * current page's tab as selected and draws its indicator under that tab. RecordingPager keeps the
 * page change listener the layout registers, so the test can call onPageSelected, onPageScrolled
 * and onPageScrollStateChanged directly, in the order a dragging pager would. While a drag is in
 * progress, the indicator follows the scroll offset by blending the edges of two tabs, and a
 * selection only changes which tab is marked. A tap goes the other way, from a tab to the pager's
 * current item.
 */
package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartTabLayoutTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The titles come from the given list, and the pages are empty views.
     */
    private class Pages(private val titles: List<String>) : PagerAdapter() {
        override fun getCount() = titles.size
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }

    /** Keeps the listeners, so the test can make the calls a scrolling pager makes. */
    private class RecordingPager(context: Context) : ViewPager(context) {
        val listeners = mutableListOf<OnPageChangeListener>()
        /**
         * The listener is still registered with the real pager, so the pager's own page changes,
         * such as the one a tab tap causes, still reach the layout.
         */
        override fun addOnPageChangeListener(listener: OnPageChangeListener) {
            super.addOnPageChangeListener(listener)
            listeners += listener
        }
    }

    /**
     * Measuring and laying out at an exact size gives the tabs and the indicator real bounds
     * without attaching the view to a window.
     */
    private fun layout(view: View, width: Int, height: Int) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
    }

    private fun selectedTabs(strip: ViewGroup) = (0 until strip.childCount).filter { strip.getChildAt(it).isSelected }

    @Test
    fun oneTabPerPageTheCurrentOneSelectedAndTheIndicatorFollowsTheScroll() {
        val pager = RecordingPager(context).apply { adapter = Pages(listOf("New", "Mon", "Tue")) }
        val tabs = SmartTabLayout(context)
        tabs.setViewPager(pager)
        layout(tabs, 300, 48)
        val strip = tabs.getChildAt(0) as ViewGroup
        // The last listener added is taken to be the tab layout's own.
        val listener = pager.listeners.last()

        assertEquals(listOf("New", "Mon", "Tue"), (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf(0), selectedTabs(strip))
        val first = strip.getChildAt(0)
        // With page 0 current, the indicator spans exactly the first tab's width.
        assertEquals(first.left.toFloat(), tabs.indicatorBounds()!!.left, 0.01f)
        assertEquals(first.right.toFloat(), tabs.indicatorBounds()!!.right, 0.01f)
        assertEquals(48f, tabs.indicatorBounds()!!.bottom, 0.01f)  // along the bottom edge

        // Page 2 selected without a drag: the tab and the indicator move there.
        listener.onPageSelected(2)
        assertEquals(listOf(2), selectedTabs(strip))
        val third = strip.getChildAt(2)
        assertEquals(third.left.toFloat(), tabs.indicatorBounds()!!.left, 0.01f)

        // Half way back from page 2 to page 1: the indicator spans half of each edge's way.
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING)
        listener.onPageScrolled(1, 0.5f, 150)
        val second = strip.getChildAt(1)
        // Each indicator edge is the mean of the two tabs' matching edges, so an offset of 0.5
        // lands exactly halfway.
        assertEquals((second.left + third.left) / 2f, tabs.indicatorBounds()!!.left, 0.01f)
        assertEquals((second.right + third.right) / 2f, tabs.indicatorBounds()!!.right, 0.01f)
        listener.onPageSelected(1)  // while dragging, selection marks the tab only
        assertEquals(listOf(1), selectedTabs(strip))
        // The indicator stays where the drag left it after the selection.
        assertEquals((second.left + third.left) / 2f, tabs.indicatorBounds()!!.left, 0.01f)

        // A tap on a tab selects its page.
        strip.getChildAt(2).performClick()
        // The tap sets the pager's current item, and the pager's listener then moves the
        // selection.
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(2), selectedTabs(strip))
    }
}
