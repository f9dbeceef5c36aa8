/*
 * Carries a search keyword in encoded and decoded forms, both nullable, defaulting to empty.
 */
package net.daum.android.webtoon.framework.viewmodel.search

data class SearchApiExtra(val encodedKeyword: String? = "", val decodedKeyword: String? = "")
