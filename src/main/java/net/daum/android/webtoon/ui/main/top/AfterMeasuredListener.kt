/*
 * One-shot layout listener that waits until the view has a non-zero size and then removes itself.
 * It then treats the view as an InfiniteViewPager and sets equal side padding and a page margin,
 * so neighbouring pages show at the edges.
 */
package net.daum.android.webtoon.ui.main.top

import android.view.View
import android.view.ViewTreeObserver
import androidx.viewpager.widget.InfiniteViewPager
import net.daum.android.webtoon.framework.util.getDipToPx

class AfterMeasuredListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val width = view.measuredWidth
        val height = view.measuredHeight

        if (width > 0 && height > 0) {
            val observer = view.viewTreeObserver
            // Removing the listener here keeps later layout passes from adding the padding again.
            observer.removeOnGlobalLayoutListener(this)

            val viewPager = view as InfiniteViewPager
            viewPager.resources.let {

                // Side padding lets neighbouring pages peek in next to the centered one
                val pageMargin = it.getDipToPx(40f).toInt()
                val peekPadding = it.getDipToPx(7.5f).toInt()
                // Example: if getDipToPx returns 120 and 22.5 and the width is 1080, the padding
                // is 60 + 22 + 270 = 352.
                val padding = (pageMargin / 2) + peekPadding + viewPager.measuredWidth / 4

                with(viewPager) {
                    setPadding(padding, 0, padding, 0)
                    setPageMargin(pageMargin)
                }
            }
        }

    }

}
