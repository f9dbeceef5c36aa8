/*
 * Scrolls a RecyclerView smoothly to a position even when that position is far away. Targets more
 * than 20 items from the first visible item are jumped close to first, and a LinearSmoothScroller
 * covers the rest. The optional callback is posted after a delay counted from the start of the
 * smooth scroll, not from its end.
 */
package androidx.recyclerview.widget

import kotlin.math.abs
import kotlin.math.log
import kotlin.math.max
import kotlin.math.pow

/**
 * [androidx.recyclerview.widget.LinearSmoothScroller]
 *
 * 跳几个item可以用此直接平滑滚动(如果项较大，直接[RecyclerView.scrollToPosition]，会显得比较吊儿郎当)
 */
object RecyclerViewHelper {

    /**
     * 短距离平滑滚动 长距离直接前往其附近后再平滑滚动
     * @param targetPosition 滚动的目标index
     * @param delay 执行doAfterScrolled前的延迟，默认没有延迟
     * @param doAfterScrolled 开始平滑滚动并延迟后执行的回调
     */
    fun RecyclerView.jumpThenSmoothScroll(
        targetPosition: Int = 0,
        delay: Long = 0L,
        doAfterScrolled: (() -> Unit)? = null
    ) {
        // Stops any running scroll so it does not compete with the jump and the new scroller.
        this.stopScroll()
        val smoothScroller: LinearSmoothScroller = LinearSmoothScroller(this.context)
        smoothScroller.targetPosition = targetPosition
        // Throws if the layout manager is not a LinearLayoutManager.
        val layoutManager = this.layoutManager as LinearLayoutManager
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        val subScroll = abs(targetPosition - firstPos)
        if (subScroll > 20) {
            val total = 1000
            val smoothSpeed = 20
            val speedRate = (total / smoothSpeed).toFloat()
            // rate is 50^(1/80) here, and the jump leaves log_rate(subScroll / 20) + 20 items for
            // the smooth part; e.g. subScroll 100 gives 80·ln5/ln50 + 20 ≈ 52.9, so the list lands
            // 52 items short, while subScroll 21 leaves 20.
            val rate = (speedRate.pow(1f / (100 - smoothSpeed))).toFloat()
            fun getMoveTime(x: Float): Float {
                return log(x, rate) - smoothSpeed
            }

            // 先快移，后平滑
            layoutManager.scrollToPositionWithOffset(
                when (targetPosition < firstPos) {
                    // The jump lands on the side of the target the list comes from, so the smooth
                    // part keeps the scroll direction.
                    true -> {
                        // 上滑
                        targetPosition + (log(subScroll.toFloat(), rate) - getMoveTime(20f)).toInt()
                    }
                    false -> {
                        // 下滑
                        targetPosition - (log(subScroll.toFloat(), rate) - getMoveTime(20f)).toInt()
                    }
                }, 0
            )
            smoothScrollAndDoAfter(
                layoutManager = layoutManager,
                smoothScroller = smoothScroller,
                doAfterScrolled = doAfterScrolled,
                recyclerView = this,
                delay = delay
            )
        } else {
            smoothScrollAndDoAfter(
                layoutManager = layoutManager,
                smoothScroller = smoothScroller,
                doAfterScrolled = doAfterScrolled,
                recyclerView = this,
                delay = delay
            )
        }
    }

    private fun smoothScrollAndDoAfter(
        layoutManager: LinearLayoutManager,
        smoothScroller: RecyclerView.SmoothScroller,
        doAfterScrolled: (() -> Unit)?,
        recyclerView: RecyclerView,
        delay: Long
    ) {
        layoutManager.startSmoothScroll(smoothScroller)
        // A negative delay is clamped to zero.
        doAfterScrolled?.apply {
                recyclerView.postDelayed(
                this,
                max(0L, delay))
        }
    }
}
