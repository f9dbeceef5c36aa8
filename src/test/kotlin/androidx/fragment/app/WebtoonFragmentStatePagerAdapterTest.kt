/*
 * Checks under Robolectric that WebtoonFragmentStatePagerAdapter gives a page back its saved state
 * when it is destroyed and built again, and that a subclass keeping no state gets a fresh page.
 * recreatePage drives one page through create, destroy and re-create in startUpdate/finishUpdate
 * rounds, and returns the new fragment.
 */
package androidx.fragment.app

import android.os.Bundle
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebtoonFragmentStatePagerAdapterTest {

    class PageFragment : Fragment() {
        /**
         * Null when onCreate gets no saved state, else the value written by onSaveInstanceState.
         */
        var restored: Int? = null
        var value = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            restored = savedInstanceState?.getInt("value")
        }

        override fun onSaveInstanceState(outState: Bundle) {
            outState.putInt("value", value)
        }
    }

    private open class Adapter(fm: FragmentManager) : WebtoonFragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment = PageFragment()
        override fun getCount() = 3
    }

    /**
     * The second check relies on its two overrides to make the re-created page start without
     * state.
     */
    private class StatelessAdapter(fm: FragmentManager) : Adapter(fm) {
        override fun getSavedState(fragment: Fragment?) {}
        override fun useSavedState(fragment: Fragment) = false
    }

    private fun recreatePage(adapter: WebtoonFragmentStatePagerAdapter, container: FrameLayout): PageFragment {
        adapter.startUpdate(container)
        val first = adapter.instantiateItem(container, 1) as PageFragment
        adapter.finishUpdate(container)
        assertSame(first, adapter.instantiateItem(container, 1))
        assertSame(first, adapter.mFragments[1])
        // Set after the first page is attached, so the value saved on destroy is 42, not the
        // default 0.
        first.value = 42

        adapter.startUpdate(container)
        adapter.destroyItem(container, 1, first)
        adapter.finishUpdate(container)
        // Destroying the item empties the adapter's slot, so the next instantiateItem must build a
        // new fragment.
        assertNull(adapter.mFragments[1])

        adapter.startUpdate(container)
        val second = adapter.instantiateItem(container, 1) as PageFragment
        adapter.finishUpdate(container)
        assertNotSame(first, second)
        return second
    }

    @Test
    fun aPageComesBackWithItsStateUnlessTheAdapterKeepsNone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = 0x7f0a0001 }
        activity.setContentView(container)

        assertEquals(42, recreatePage(Adapter(activity.supportFragmentManager), container).restored)
        assertNull(recreatePage(StatelessAdapter(activity.supportFragmentManager), container).restored)
    }
}
