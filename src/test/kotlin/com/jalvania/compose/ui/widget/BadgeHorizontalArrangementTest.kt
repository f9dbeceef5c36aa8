package com.jalvania.compose.ui.widget

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** The badge row's arrangement: badges 2dp apart from the start, an adult badge pinned to the end. */
class BadgeHorizontalArrangementTest {

    private fun positions(hasAdult: Boolean, totalSize: Int, vararg sizes: Int): IntArray {
        val out = IntArray(sizes.size)
        with(badgeArrangement(adultLarge = hasAdult)) {
            Density(1f).arrange(totalSize, sizes, LayoutDirection.Ltr, out)
        }
        return out
    }

    @Test
    fun badgesPackFromTheStartAndAnAdultBadgeSitsAtTheEnd() {
        assertArrayEquals(intArrayOf(0, 42, 64), positions(false, 200, 40, 20, 16))
        assertArrayEquals(intArrayOf(0, 42, 184), positions(true, 200, 40, 20, 16))
        // Without room, positions stop where the badge still ends inside the row.
        assertArrayEquals(intArrayOf(0, 50), positions(false, 100, 60, 50))
    }
}
