package com.jalvania.compose.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

internal class BadgeHorizontalArrangement(
    private val hasAdultBadge: Boolean,
) : Arrangement.Horizontal {
    override val spacing: Dp = 2.dp

    override fun Density.arrange(
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray,
    ) {
        if (sizes.isEmpty()) return

        val spacingPx = spacing.roundToPx()
        var current = 0

        sizes.forEachIndexed { i, size ->
            // 성인 뱃지가 있으면 마지막 항목을 오른쪽 끝에 배치
            if (i == sizes.size - 1 && hasAdultBadge) {
                // Right-aligned regardless of where earlier items ended, so it may overlap them.
                outPositions[i] = totalSize - size
                current = totalSize
            } else {
                outPositions[i] = current.coerceAtMost(totalSize - size)
                // Spacing shrinks to the room left, so current never exceeds totalSize; e.g.
                // totalSize 100, sizes 40 and 50 with 2px spacing give positions 0 and 42.
                current = outPositions[i] + size + spacingPx.coerceAtMost(totalSize - outPositions[i] - size)
            }
        }
    }
}

/**
 * The row arrangement of BadgeList: 2dp apart, with an adult badge pinned to the end when there is
 * one.
 */
internal fun badgeArrangement(adultLarge: Boolean): Arrangement.Horizontal =
    BadgeHorizontalArrangement(hasAdultBadge = adultLarge)
