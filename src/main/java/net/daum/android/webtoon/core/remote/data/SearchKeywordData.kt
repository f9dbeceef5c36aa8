/*
 * Holds a type label plus nullable keyword and picture-style string lists.
 */
package net.daum.android.webtoon.core.remote.data

data class SearchKeywordData constructor(
        val type: String? = null,
        val keywords: List<String>? = null,
        val pictureStyles: List<String>? = null
)
