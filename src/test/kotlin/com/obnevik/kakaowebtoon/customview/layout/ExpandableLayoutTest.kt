/*
 * Drives an ExpandableLayout with one 200-pixel child through expand, a set offset, a second
 * expand and a collapse. At each stage it checks the height the layout measures to and the
 * ExpansionState updates its listener receives. Animations run on the main looper, so each one is
 * finished by idling that looper before measuring. The measured height follows the child's height
 * scaled by the expansion fraction.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpandableLayoutTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The width is fixed at 100 pixels and the height is unspecified, so the result is the height
     * the layout picks for itself at its current expansion.
     */
    private fun measuredHeight(layout: ExpandableLayout): Int {
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return layout.measuredHeight
    }

    @Test
    fun theShownHeightFollowsTheExpansionAndExpandCollapseEndInTheirStates() {
        val layout = ExpandableLayout(context).apply {
            setDuration(300)
            addView(View(context), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200))
        }
        val updates = mutableListOf<ExpandableLayout.ExpansionState>()
        layout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionState: ExpandableLayout.ExpansionState) {
                updates += expansionState
            }
        })
        assertEquals(0, measuredHeight(layout))  // starts collapsed

        layout.expand()
        assertTrue(layout.isExpanded())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200, measuredHeight(layout))
        // The last update must carry fraction 1 and the EXPANDED state, compared with equals.
        assertEquals(ExpandableLayout.ExpansionState(1f, ExpandableLayout.State.EXPANDED), updates.last())

        // Pulled back to a quarter: a quarter of the content shows, closing.
        layout.setOffset(0.25f)
        // 200 pixels of content times 0.25 gives 50.
        assertEquals(50, measuredHeight(layout))
        assertEquals(ExpandableLayout.State.COLLAPSING, updates.last().state)
        // Once the offset drops below 1, the layout no longer reports itself expanded, even though
        // collapse was never called.
        assertFalse(layout.isExpanded())

        // Expanding again goes on from the quarter and only opens further.
        updates.clear()
        layout.expand()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200, measuredHeight(layout))
        val fractions = updates.map { it.expansionFraction }
        // Every fraction above 0.25, in non-decreasing order, shows that the animation started
        // from the current offset and not from 0.
        assertTrue(fractions.all { it > 0.25f } && fractions == fractions.sorted())
        assertEquals(ExpandableLayout.State.EXPANDED, updates.last().state)

        layout.collapse()
        // isExpanded changes as soon as collapse is called, before the animation has run.
        assertFalse(layout.isExpanded())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, layout.visibility)  // a GONE view is not measured by its parent
        assertEquals(ExpandableLayout.ExpansionState(0f, ExpandableLayout.State.COLLAPSED), updates.last())
        assertEquals(0, measuredHeight(layout))
    }
}
