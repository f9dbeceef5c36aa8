/*
 * Defines the two search requests the result screen can send, each carrying a keyword string.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.search.result

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class SearchResultIntent : ViewIntent {
    data class Search(val keyword: String) : SearchResultIntent()
    data class SearchKeyWord(val keyword: String) : SearchResultIntent()
}
