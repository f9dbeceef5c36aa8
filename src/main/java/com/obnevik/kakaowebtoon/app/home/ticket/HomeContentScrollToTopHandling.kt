/*
 * Handles a scroll-to-top event for the ticket list on the given dispatcher, or on the caller's
 * context when it is null. Both branches take the same steps, setting the restore flag before any
 * scroll, and scrolling only while the app bar is expanded.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import androidx.recyclerview.widget.RestoreControllLinearLayoutManager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Disables layout restore while the app bar is expanded and then scrolls the list to the top
 * unless the first item is already fully visible.
 */
internal suspend fun handleHomeContentScrollToTop(
    collectDispatcher: CoroutineDispatcher?,
    fragment: HomeTicketFragment,
    value: Any
) {
    // value must be a HomeContentScrollToTop, or the cast throws ClassCastException.
    if (collectDispatcher == null) {
        val event = value as KWEvent.HomeContentScrollToTop
        // Returns without effect when the binding is gone or the list uses another layout manager.
        val recyclerView = fragment.binding?.homeTicketRecyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? RestoreControllLinearLayoutManager ?: return

        // Passes true when the app bar is expanded and false when it is collapsed.
        layoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)

        if (!event.isAppBarLayoutCollapsed) {
            // Also true when no item is fully visible, since the call then returns -1
            // (RecyclerView.NO_POSITION).
            if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                recyclerView.scrollToPosition(0)
            }
        }
    } else {
        withContext(collectDispatcher) {
            val event = value as KWEvent.HomeContentScrollToTop
            val recyclerView = fragment.binding?.homeTicketRecyclerView ?: return@withContext
            val layoutManager = recyclerView.layoutManager as? RestoreControllLinearLayoutManager ?: return@withContext

            layoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)

            if (!event.isAppBarLayoutCollapsed) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
