/*
 * Runs the same scroll-driven paging as the complete-list presenter, but without sort or genre
 * arguments. loadMoreDataIfNeed checks the visible positions against a five-item threshold. Once
 * the earlier request has grown the list, it passes the next page number to loadPickLeagueData.
 */
package net.daum.android.webtoon.ui.main.presenter

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.main.contract.MainPickContract

class MainPickPresenter(private val mView: MainPickContract.View) : AbstractBasePresenter() {

    private val TAG = "MainPickPresenter"
    private var DEBUG = false

    private val visibleThreshold = 5
    private var previousTotal = 0
    private var moreLoading = true
    private var currentPage = 1
    val pagingSize = 25

    fun loadCollectionData() {
    }

    fun loadPickLeagueData(page: Int) {
    }

    fun loadMoreDataIfNeed(recyclerView: RecyclerView, page: Int): Int {

        // When the list has no adapter, the page stored from the previous call is returned.
        recyclerView.adapter?.let { adapter ->

            if (DEBUG) Log.e(TAG, "loadMoreDataIfNeed - itemCount : ${adapter.itemCount}, moreLoading : $moreLoading, page : $page")

            if (adapter.itemCount < pagingSize)
                return page

            // The caller's page is copied in on every call, so paging only advances if the caller
            // keeps the returned value.
            currentPage = page

            val visibleItemCount = recyclerView.childCount
            // This throws unless the list has a LinearLayoutManager or a subclass of it.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            if (DEBUG) Log.w(TAG, "loadMoreDataIfNeed - totalItemCount : $totalItemCount, previousTotal : $previousTotal, visibleItemCount : $visibleItemCount, firstVisibleItem : $firstVisibleItem")

            // Wait until the previous page has arrived, then request the next one near the end of the list
            if (moreLoading) {
                // For example, with previousTotal at 50 the total must reach at least 52 before
                // the lock clears.
                if (totalItemCount - 1 > previousTotal) {
                    moreLoading = false
                }

            } else if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                // The lock is set before the request so that later scroll events cannot ask for
                // the same page again before new items arrive.
                moreLoading = true
                previousTotal = totalItemCount
                currentPage++
                loadPickLeagueData(currentPage)
            }
        }

        return currentPage
    }

}
