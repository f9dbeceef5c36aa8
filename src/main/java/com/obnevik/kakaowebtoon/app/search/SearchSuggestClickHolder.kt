/*
 * Callback for a tap on a search suggestion item, with its data and list position.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestListViewData

interface SearchSuggestClickHolder {
    fun itemClick(data: SearchSuggestListViewData, position: Int)
}
