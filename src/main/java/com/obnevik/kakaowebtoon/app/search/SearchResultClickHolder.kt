/*
 * Callback for a tap on a search result item, with its data and list position.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultListViewData

interface SearchResultClickHolder {
    fun itemClick(data: SearchResultListViewData, position: Int)
}
