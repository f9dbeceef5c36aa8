/*
 * Lists the view holder kinds for search auto-suggest rows, with NORMAL as the only one.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.suggest

enum class SearchAutoViewHolderType {
    NORMAL,
}
