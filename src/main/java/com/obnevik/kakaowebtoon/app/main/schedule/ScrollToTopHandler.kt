/*
 * Handles a scroll-to-top event on the fragment's list, switching to the given dispatcher first
 * when one is set; both branches do the same work.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ScrollToTopHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MainScheduleFragment) {
    suspend fun handle(value: Any?) {
        if (this.dispatcher == null) {
            value as KWEvent.MainContentScrollToTop
            // Passes the inverse of the collapsed flag, so an expanded app bar sets it true; a
            // null layout manager skips the call.
            fragment.layoutManager?.setNoUseRestore(!value.isAppBarLayoutCollapsed)
            if (!value.isAppBarLayoutCollapsed) {
                // For example, a first fully visible item of 5 scrolls the list to 0; a null
                // layout manager gives null != 0, so the scroll is still tried.
                if (fragment.layoutManager?.findFirstCompletelyVisibleItemPosition() != 0) {
                    fragment.binding?.scheduleRecyclerView?.scrollToPosition(0)
                }
            }
        } else {
            withContext(this.dispatcher) {
                value as KWEvent.MainContentScrollToTop
                fragment.layoutManager?.setNoUseRestore(!value.isAppBarLayoutCollapsed)
                if (!value.isAppBarLayoutCollapsed) {
                    if (fragment.layoutManager?.findFirstCompletelyVisibleItemPosition() != 0) {
                        fragment.binding?.scheduleRecyclerView?.scrollToPosition(0)
                    }
                }
            }
        }
    }
}
