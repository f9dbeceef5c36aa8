/*
 * Exercises the pager that runs endlessly over a finite adapter, and the viewer pager that does
 * not. Item numbers may be any integer and are mapped to adapter pages by wrapping. Listeners hear
 * adapter pages, not items. The list of items to keep, built around the current item, names each
 * adapter page at most once.
 */
package androidx.viewpager.widget

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InfiniteViewPagerTest {

    private val context = RuntimeEnvironment.getApplication()

    private class Pages(private val count: Int) : PagerAdapter() {
        override fun getCount() = count
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    @Test
    fun itemsGoRoundThePagesAndListenersHearPages() {
        val pager = InfiniteViewPager(context).apply { adapter = Pages(5) }
        val selected = mutableListOf<Int>()
        pager.addOnPageChangeListener(object : InfiniteViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selected += position
            }
        })

        // Wrapping is a floor modulo by the page count: -1 gives 4, 9 gives 4, 5 gives 0 and -8
        // gives 2.
        assertEquals(listOf(4, 4, 0, 2), listOf(-1, 9, 5, -8).map { pager.getAdapterPosition(it) })

        pager.setCurrentItem(7, false)
        assertEquals(7, pager.currentItem)
        assertEquals(2, pager.currentAdapterPosition)
        pager.setCurrentItem(-1, false)
        assertEquals(4, pager.currentAdapterPosition)
        // Listeners got the wrapped pages 2 and 4, not the items 7 and -1.
        assertEquals(listOf(2, 4), selected)
    }

    @Test
    fun aSinglePageOrTheViewerPagerStaysWithinItsPages() {
        val single = InfiniteViewPager(context).apply { adapter = Pages(1) }
        // With a single page there is nothing to wrap around, and the current item stays 0.
        single.setCurrentItem(3, false)
        assertEquals(0, single.currentItem)

        val viewer = XScrollViewPager(context).apply { adapter = Pages(5) }
        // The viewer pager clamps instead: 9 becomes the last page, 4, and -2 becomes 0.
        viewer.setCurrentItem(9, false)
        assertEquals(4, viewer.currentItem)
        viewer.setCurrentItem(-2, false)
        assertEquals(0, viewer.currentItem)
    }

    @Test
    fun eachPageIsShownOnceTheSideAheadFirst() {
        val pager = InfiniteViewPager(context).apply { adapter = Pages(5) }
        assertEquals(listOf(0, 1, -1), pager.wantedItems(0, 5))
        // Two pages: only one neighbour fits, the one after the current item.
        assertEquals(listOf(0, 1), pager.wantedItems(0, 2))
        pager.offscreenPageLimit = 2
        // With a limit of two, the order is the current item, then ahead and behind in turn at
        // growing distance: 4, 2, 5, 1, which wrap to pages 4, 2, 0, 1.
        assertEquals(listOf(3, 4, 2, 5, 1), pager.wantedItems(3, 5))
    }
}
