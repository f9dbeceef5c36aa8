/*
 * Callbacks for recent-search list items: one for tapping an item at its position, and one for its
 * delete action.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentListViewData

interface SearchRecentClickHolder {
    fun itemClick(data: SearchRecentListViewData, position: Int)
    fun itemDeleteClick(data: SearchRecentListViewData)
}
