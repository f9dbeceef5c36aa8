/*
 * Adds pages to a filtered RecyclerView list as the user scrolls. Each scroll check goes through
 * loadMoreDataIfNeed, which keeps the last requested item total and a loading flag between calls.
 * Near the end of the list it hands the next page number to loadCompleteData. The caller must keep
 * the page that is returned and pass it back on the next call.
 */
package net.daum.android.webtoon.ui.main.presenter

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.main.contract.MainCompleteContract

class MainCompletePresenter(private val mView: MainCompleteContract.View) : AbstractBasePresenter() {

    private val TAG = "MainCompletePresenter"
    private var DEBUG = false

    private val visibleThreshold = 5
    private var previousTotal = 0
    private var moreLoading = true
    private var currentPage = 1
    val pagingSize = 25

    fun loadCompleteMustData() {
    }

    fun loadCompleteData(
        sortType: String?,
        genres: ArrayList<Int>?,
        contentSize: Int,
        page: Int
    ) {
    }


    fun loadMoreDataIfNeed(recyclerView: RecyclerView, sortType: String?, genres: ArrayList<Int>?, contentSize: Int, page: Int): Int {

        recyclerView.adapter?.let { adapter ->

            if (DEBUG) Log.e(TAG, "loadMoreDataIfNeed - sortType : $sortType, itemCount : ${adapter.itemCount}, moreLoading : $moreLoading, page : $page")

            // Lists shorter than one page (for example, 24 items against a page size of 25) return
            // the given page unchanged and never trigger a request.
            if (adapter.itemCount < pagingSize)
                return page

            currentPage = page

            val visibleItemCount = recyclerView.childCount
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            if (DEBUG) Log.w(TAG, "loadMoreDataIfNeed - totalItemCount : $totalItemCount, previousTotal : $previousTotal, visibleItemCount : $visibleItemCount, firstVisibleItem : $firstVisibleItem")

            // Wait until the previous page has arrived, then request the next one near the end of the list
            if (moreLoading) {
                // This unlocks only once the total passes previousTotal by at least two. On the
                // first call previousTotal is 0, so a 25-item list unlocks on that call but
                // requests nothing.
                if (totalItemCount - 1 > previousTotal) {
                    moreLoading = false
                }

            } else if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                // Example: 50 items, 10 children, first visible at 36 gives 40 <= 41, so page 2
                // becomes 3.
                moreLoading = true
                previousTotal = totalItemCount
                currentPage++
                loadCompleteData(sortType, genres, contentSize, currentPage)
            }
        }

        // When the list has no adapter, the stored page is returned, not the argument.
        return currentPage
    }

}
