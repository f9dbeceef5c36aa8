/*
 * Handles scroll-to-top events on the first-preview list. It runs on the given dispatcher if one
 * is set, and otherwise in the caller's context. Both branches do the same work, and any value
 * that is not HomeContentScrollToTop makes the cast throw ClassCastException.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import androidx.recyclerview.widget.RestoreControllLinearLayoutManager
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ScrollToTopHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeFirstPreviewFragment
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Handle on the given dispatcher if one is set, otherwise in place
        if (dispatcher != null) {
            withContext(dispatcher) {
                val event = (value as KWEvent.HomeContentScrollToTop)
                val layoutManager =
                    fragment.binding?.firstPreviewList?.layoutManager as? RestoreControllLinearLayoutManager
                if (layoutManager != null) {
                    // Passes the inverse of the collapsed flag: an expanded app bar gives true and
                    // a collapsed one gives false.
                    layoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)
                    // Example: with the app bar expanded and item 3 first fully visible, the list
                    // jumps to 0. No item fully visible (-1) also jumps. If item 0 is fully
                    // visible or the bar is collapsed, nothing scrolls.
                    if (!event.isAppBarLayoutCollapsed
                        && layoutManager.findFirstCompletelyVisibleItemPosition() != 0
                    ) {
                        fragment.binding?.firstPreviewList?.scrollToPosition(0)
                    }
                }
            }
        } else {
            val event = (value as KWEvent.HomeContentScrollToTop)
            val layoutManager =
                fragment.binding?.firstPreviewList?.layoutManager as? RestoreControllLinearLayoutManager
            if (layoutManager != null) {
                layoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)
                if (!event.isAppBarLayoutCollapsed
                    && layoutManager.findFirstCompletelyVisibleItemPosition() != 0
                ) {
                    fragment.binding?.firstPreviewList?.scrollToPosition(0)
                }
            }
        }
    }
}
