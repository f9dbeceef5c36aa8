/*
 * Enumerates the two search result kinds, KEYWORD and NORMAL.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

enum class SearchResultType {
    KEYWORD,
    NORMAL

}
