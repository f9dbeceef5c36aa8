/*
 * One popular search keyword, with an id that is 0 by default and an optional impression id.
 */
package net.daum.android.webtoon.framework.repository.search

data class PopularKeywordViewData(
    val id: Long = 0,
    val keyword: String? = null,
    val impressionId: String? = null
)
