/*
 * Handles KWEvent.HomeContentScrollToTop by setting the comment list's restore behaviour from the
 * app bar state and scrolling to the top when the app bar is expanded. It switches first to the
 * given dispatcher if there is one.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import androidx.recyclerview.widget.RestoreControllLinearLayoutManager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HomeContentScrollToTopHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeCommentListFragment
) {

    suspend operator fun invoke(event: Any) {
        if (dispatcher == null) {
            handle(event as KWEvent.HomeContentScrollToTop)
        } else {
            withContext(dispatcher) {
                handle(event as KWEvent.HomeContentScrollToTop)
            }
        }
    }

    private fun handle(event: KWEvent.HomeContentScrollToTop) {
        // Returns quietly if the binding or recycler view is null, or if the layout manager is not
        // a RestoreControllLinearLayoutManager.
        val binding = fragment.binding ?: return
        val commentRecyclerView = binding.commentListRecyclerView ?: return
        val layoutManager = commentRecyclerView.layoutManager
        val linearLayoutManager = layoutManager as? RestoreControllLinearLayoutManager ?: return

        // Restore is turned off while the app bar is expanded and turned back on when it is
        // collapsed.
        linearLayoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)

        // Scrolls only when the app bar is expanded and item 0 is not fully visible. For example,
        // if the first fully visible position is 3, or -1 when no item is fully visible, it
        // scrolls to 0.
        if (
            !event.isAppBarLayoutCollapsed &&
            linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0
        ) {
            commentRecyclerView.scrollToPosition(0)
        }
    }
}
