/*
 * Holds one search suggestion string, which may be null.
 */
package net.daum.android.webtoon.framework.repository.search

data class SuggestViewData(
    val suggest: String? = null
)
