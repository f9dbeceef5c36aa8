/*
 * Drives SmartTabLayout with a plain ViewPager whose adapter supplies three page titles. It checks
 * that the layout builds one TextView tab per title and marks the pager's current page as
 * selected. It also checks that a tab click both reports the index to the listener and moves the
 * pager.
 */
package net.daum.android.webtoon.customview.widget.smarttab

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmartTabLayoutTest {

    /**
     * The pages carry no content; the test relies only on the count and the titles.
     */
    private class TitledAdapter(private val titles: List<String>) : PagerAdapter() {
        override fun getCount() = titles.size
        override fun getPageTitle(position: Int): CharSequence = titles[position]
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
                container.removeView(`object` as View)
    }

    @Test
    fun tabsFollowThePagerAndClicksMoveIt() {
        val context = RuntimeEnvironment.getApplication()
        val pager = ViewPager(context).apply { adapter = TitledAdapter(listOf("a", "b", "c")) }
        val clicked = ArrayList<Int>()
        val layout = SmartTabLayout(context).apply {
            setOnTabClickListener { clicked.add(it) }
            setViewPager(pager)
        }
        // The tabs are read, in page order, as children of the layout's first child, a
        // LinearLayout strip.
        val strip = layout.getChildAt(0) as LinearLayout

        assertEquals(listOf("a", "b", "c"), (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() })
        assertTrue(strip.getChildAt(0).isSelected)

        strip.getChildAt(2).performClick()
        assertEquals(listOf(2), clicked)
        assertEquals(2, pager.currentItem)
        // Only index 2 is selected after the click, so selection moves with the pager rather than
        // adding to the first tab.
        assertEquals(listOf(false, false, true), (0 until strip.childCount).map { strip.getChildAt(it).isSelected })
    }
}
