/*
 * Models search actions as a sealed ViewIntent family, so a when expression over SearchIntent can
 * cover every case without an else branch.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.search

import com.obnevik.kakaowebtoon.framework.repository.search.recent.SearchRecentListViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class SearchIntent : ViewIntent {
    data class AddData(val data: String) : SearchIntent()
    data class DeleteData(val data: SearchRecentListViewData) : SearchIntent()
    data class LoadSuggestData(val keyword: String) : SearchIntent()
    /**
     * Search(keyword) alone carries forceLoad = true, and callers must pass false explicitly.
     */
    data class Search(val keyword: String, val forceLoad: Boolean = true) : SearchIntent()
    /**
     * An object suffices here because this intent needs no payload.
     */
    object LoadRecentData : SearchIntent()
}
