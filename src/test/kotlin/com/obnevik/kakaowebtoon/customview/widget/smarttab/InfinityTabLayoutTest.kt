/*
 * Binds an InfinityTabLayout to an InfiniteViewPager of nine pages and gives it an adapter of nine
 * tabs. The layout's first child is the tab strip; the test reads the selection from the strip's
 * children and moves between tabs with clicks. A click must report the tapped position, select
 * that tab and move the pager the shorter way round the ring of pages, which is why the pager's
 * item can leave the 0 to 8 range. Replacing the adapter must hand every old tab to the old
 * adapter's recycle callback.
 */
package com.obnevik.kakaowebtoon.customview.widget.smarttab

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InfinityTabLayoutTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each page is a bare View added to the container, and that view is also the page object.
     */
    private class Pages(private val count: Int) : PagerAdapter() {
        override fun getCount() = count
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    /**
     * Records every view passed to onRecycleTabHolder, so the test can see which tabs were dropped
     * and in what order.
     */
    private class Tabs(private val count: Int, val recycled: MutableList<View?>) : InfinityTabLayout.Adapter() {
        override fun getItemCount() = count
        override fun onCreateTabHolder(parent: ViewGroup) = InfinityTabLayout.TabHolder(View(parent.context))
        override fun onBindTabHolder(tab: InfinityTabLayout.TabHolder, position: Int) {}
        override fun onRecycleTabHolder(child: View?) {
            recycled += child
        }
    }

    @Test
    fun theCurrentPagesTabIsSelectedAndATapMovesThePagerTheShortWayRound() {
        val pager = InfiniteViewPager(context).apply { adapter = Pages(9) }
        // The pager starts on page 7 without animation, before the tab layout is bound, so the
        // first selection must come from the pager.
        pager.setCurrentItem(7, false)
        val tabLayout = InfinityTabLayout(context)
        tabLayout.setViewPager(pager)
        val recycled = mutableListOf<View?>()
        tabLayout.adapter = Tabs(9, recycled)
        val strip = tabLayout.getChildAt(0) as ViewGroup
        fun selected() = (0 until strip.childCount).filter { strip.getChildAt(it).isSelected }

        assertEquals(9, strip.childCount)
        assertEquals(listOf(7), selected())

        val tapped = mutableListOf<Int>()
        tabLayout.setOnTabClickListener(object : InfinityTabLayout.OnTabClickListener {
            override fun onTabClick(position: Int) {
                tapped += position
            }
        })
        strip.getChildAt(1).performClick()  // from 7 to 1: forward over 8 and 0
        assertEquals(listOf(1), tapped)
        // Three steps forward from 7 gives 10, and 10 modulo 9 is page 1.
        assertEquals(10, pager.currentItem)
        assertEquals(listOf(1), selected())

        strip.getChildAt(7).performClick()  // from 1 to 7: back over 0 and 8
        // Three steps back from 10 gives 7.
        assertEquals(7, pager.currentItem)
        assertEquals(listOf(7), selected())

        // A new adapter drops the old tabs through the old adapter.
        val oldTabs = (0 until strip.childCount).map { strip.getChildAt(it) }
        tabLayout.adapter = Tabs(3, mutableListOf())
        // The lists are compared element by element, so the tabs must be recycled in the strip's
        // child order.
        assertEquals(oldTabs, recycled)
        assertEquals(3, strip.childCount)
    }
}
