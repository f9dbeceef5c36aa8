/*
 * Kinds of rows in the recent-search list; title rows use TITLE.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

enum class SearchRecentViewHolderType {
    NORMAL,
    TITLE,
}
