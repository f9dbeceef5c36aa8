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
         * Null or any string other than UPDATE.sort yields RECENT, so a missing or unknown stored
         * value never throws.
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

        fun getDefaultMyRecentSortType() = MyRecentSortType.RECENT
        /**
         * Favorites default to UPDATE, unlike the other lists.
         */
        fun getDefaultMyFavoriteSortType() = MyFavoriteSortType.UPDATE
        fun getDefaultMyPurchaseSortType() = MyPurchaseSortType.PURCHASED
        fun getDefaultMyDownloadSortType() = MyDownloadSortType.DOWNLOAD
    }
}
