/*
 * Lists the view holder kinds for search result rows, with NORMAL as the only one.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

enum class SearchResultViewHolderType {
    NORMAL,
}
