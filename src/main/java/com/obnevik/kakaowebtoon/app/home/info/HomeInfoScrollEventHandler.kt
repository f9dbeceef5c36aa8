/*
 * Handles a scroll-to-top event for the home info list, first switching to the given dispatcher
 * when one is set. It passes "app bar not collapsed" to setNoUseRestore on the list's layout
 * manager. When that flag is true, it jumps to position 0 unless the first item is already fully
 * visible.
 */
package com.obnevik.kakaowebtoon.app.home.info

import androidx.recyclerview.widget.RestoreControllLinearLayoutManager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class HomeInfoScrollEventHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeInfoFragment,
) {

    internal suspend operator fun invoke(event: Any?) {
        // without a dispatcher the event is handled on the current context
        if (dispatcher == null) {
            handleScrollToTop(event)
        } else {
            withContext(dispatcher) {
                handleScrollToTop(event)
            }
        }
    }

    private fun handleScrollToTop(event: Any?) {
        // Unchecked cast: any event other than HomeContentScrollToTop throws ClassCastException
        // here.
        val scrollToTop = event as KWEvent.HomeContentScrollToTop

        // Nothing happens when the binding or list is null or the layout manager is another type.
        fragment.binding?.homeInfoRecyclerView?.also { recyclerView ->
            val currentLayoutManager = recyclerView.layoutManager
            val layoutManager = currentLayoutManager as? RestoreControllLinearLayoutManager

            layoutManager?.also {
                val isNotCollapsedAppBarLayout = scrollToTop.isAppBarLayoutCollapsed.not()
                layoutManager.setNoUseRestore(isNotCollapsedAppBarLayout)

                // The visibility check skips a redundant scroll when item 0 is already fully on
                // screen.
                if (isNotCollapsedAppBarLayout && layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    recyclerView.scrollToPosition(/* position = */ 0)
                }
            }
        }
    }
}
