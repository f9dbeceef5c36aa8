/*
 * Calls a load-more listener when a RecyclerView is scrolled down near its end. On each downward
 * scroll it estimates how many rows are visible. It then compares the first visible position with
 * the last index minus that many rows of items. Calls closer than 100 ms apart are dropped, using
 * the listener's lastMoreLoadTime.
 */
package com.obnevik.kakaowebtoon.app.ext

import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * Adds more loading listener
 * @receiver RecyclerView
 * @param columnCount Int
 * @param listener NewMoreLoadingListener
 * @return NewMoreLoadingListener
 */
fun RecyclerView.setNewMoreLoadingListener(columnCount: Int, listener: NewMoreLoadingListener) : NewMoreLoadingListener {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Upward scrolls and purely horizontal scrolls (dy <= 0) never trigger a load.
            if (dy <= 0) {
                return
            }
            val layoutManager = recyclerView.layoutManager ?: return
            // This is the last adapter index, so 30 items give 29.
            val totalItemCount = layoutManager.itemCount - 1
            val childCount: Int
            val firstVisibleItemPosition: Int
            when (layoutManager) {
                is ExGridLayoutManager -> {
                    // Visible children are converted to rows: 7 children in 3 columns give
                    // ceil(7/3) = 3 rows.
                    childCount = ceil(recyclerView.childCount.toFloat() / columnCount).toInt()
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                }
                is GridLayoutManager -> {
                    childCount = ceil(recyclerView.childCount.toFloat() / columnCount).toInt()
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                }
                is LinearLayoutManager -> {
                    // For linear layouts the raw child count is kept, and the check below still
                    // multiplies it by columnCount.
                    childCount = recyclerView.childCount
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                }
                else -> return
            }
            // Example: 29 - 3*3 = 20, so the load fires once the first visible position reaches
            // 20.
            if (totalItemCount - childCount * columnCount <= firstVisibleItemPosition) {
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - listener.lastMoreLoadTime
                // This throttle stops repeated onScrolled events from firing several loads.
                // reset() sets the time to 0 so the next trigger passes.
                if (diff < 100) {
                    return
                }
                listener.lastMoreLoadTime = currentTime
                listener.onMoreLoad()
            }
        }

    })
    return listener
}
