/*
 * Holds one serializable sort option for a my-page list, and its companion turns a stored sort
 * string back into a recent, favorite or purchase sort enum and names each list's default sort.
 */
package com.obnevik.kakaowebtoon.framework.constants

import kotlinx.serialization.Serializable

@Serializable
data class MyPageSortType(
    val sortType: String? = null,
    val displayName: String? = null,
    val message: String? = null,
    val sortTypeIcon: SortTypeIcon
) {
    companion object {
        /**
         * Matching is exact on the enum's sort string, so null, unknown strings and "-RECENT_READ"
         * all give RECENT.
         */
        fun getMyRecentSortTypeBySort(sort: String?) =
            when (sort) {
                MyRecentSortType.UPDATE.sort -> MyRecentSortType.UPDATE
                else -> MyRecentSortType.RECENT
            }

        fun getMyFavoriteSortTypeBySort(sort: String?) =
            when (sort) {
                MyFavoriteSortType.UPDATE.sort -> MyFavoriteSortType.UPDATE
                else -> MyFavoriteSortType.FAVORITE
            }

        fun getMyPurchaseSortTypeBySort(sort: String?) =
            when (sort) {
                MyPurchaseSortType.UPDATE.sort -> MyPurchaseSortType.UPDATE
                else -> MyPurchaseSortType.PURCHASED
            }

        val defaultMyRecentSortType = MyRecentSortType.RECENT
        /**
         * This default is UPDATE, but the lookup above returns FAVORITE for unmatched input.
         */
        val defaultMyFavoriteSortType = MyFavoriteSortType.UPDATE
        val defaultMyPurchaseSortType = MyPurchaseSortType.PURCHASED
        val defaultMyDownloadSortType = MyDownloadSortType.DOWNLOAD
    }
}
