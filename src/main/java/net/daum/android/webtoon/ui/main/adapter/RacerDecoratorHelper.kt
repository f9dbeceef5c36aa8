package net.daum.android.webtoon.ui.main.adapter

import android.graphics.Rect

/**
 * Item offsets of a "racer" list: a header row first (position 0), then the leader row
 * (position 1), then normal rows, and a footer row last when the total count is given. The top
 * offset is added above the header. Positions passed to [Builder.adjustItem] get no offset.
 * All values are pixels.
 */
class RacerDecoratorHelper private constructor(private val builder: Builder) {

    fun onGetItemOffsets(position: Int, outRect: Rect) {
        if (position < 0 || builder.adjustItems.contains(position)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        when {
            position == 0 -> outRect.set(0, builder.topOffset + builder.headerOffset, 0, 0)
            position == 1 -> outRect.set(0, builder.leaderOffset, 0, 0)
            builder.itemCount > 0 && position == builder.itemCount - 1 -> outRect.set(0, 0, 0, builder.footerOffset)
            else -> outRect.set(builder.normalLeft, builder.normalTop, builder.normalRight, builder.normalBottom)
        }
    }

    class Builder {
        internal var topOffset = 0
        internal var headerOffset = 0
        internal var leaderOffset = 0
        internal var footerOffset = 0
        internal var normalLeft = 0
        internal var normalTop = 0
        internal var normalRight = 0
        internal var normalBottom = 0
        internal var itemCount = 0
        internal var adjustItems: List<Int> = emptyList()

        fun topOffset(offset: Int) = apply { topOffset = offset }
        fun headerOffset(offset: Int) = apply { headerOffset = offset }
        fun leaderOffset(offset: Int) = apply { leaderOffset = offset }
        fun normalOffset(left: Int, top: Int, right: Int, bottom: Int) = apply {
            normalLeft = left
            normalTop = top
            normalRight = right
            normalBottom = bottom
        }
        fun footerOffset(offset: Int) = apply { footerOffset = offset }
        fun itemCount(count: Int) = apply { itemCount = count }
        fun adjustItem(positions: List<Int>) = apply { adjustItems = positions }
        fun build() = RacerDecoratorHelper(this)
    }
}
