/*
 * Plain holder of the user's cash balances and activity; -1 cash values are what a null API
 * payload produces.
 */
package net.daum.android.webtoon.framework.repository.my.info

data class MyInfoViewData(
    val eventCash: Int = -1,
    val chargeCash: Int = -1,
    val viewCount: Long = 0,
    val favoriteArtists: List<String>? = null,
    val favoriteCategories: List<String>? = null,
    val favoriteGenres: List<String>? = null
)
