/*
 * Carries three integer cash balances and optional activity details, compared and copied by value.
 */
package net.daum.android.webtoon.core.remote.data

data class MyApiData(
    val eventCash: Int,
    val chargeCash: Int,
    val daumCash: Int,
    val userActivity: UserActivity? = null
) {
    /**
     * Each favorite list defaults to null rather than an empty list.
     */
    data class UserActivity(
        val viewCount: Long,
        val favoriteArtists: ArrayList<String>? = null,
        val favoriteCategories: ArrayList<String>? = null,
        val favoriteGenres: ArrayList<String>? = null
    )
}
