/*
 * Each toggle maps one named value of a my-page sort enum to its partner and sends every other
 * value to the first one, so RECENT gives UPDATE and UPDATE gives RECENT.
 */
@file:JvmName("MyPageSortTypeKt")

package com.obnevik.kakaowebtoon.framework.constants

fun MyRecentSortType.toggle() = when (this) {
    MyRecentSortType.RECENT -> MyRecentSortType.UPDATE
    else -> MyRecentSortType.RECENT
}

fun MyFavoriteSortType.toggle() = when (this) {
    MyFavoriteSortType.UPDATE -> MyFavoriteSortType.FAVORITE
    else -> MyFavoriteSortType.UPDATE
}

fun MyPurchaseSortType.toggle() = when (this) {
    MyPurchaseSortType.PURCHASED -> MyPurchaseSortType.UPDATE
    else -> MyPurchaseSortType.PURCHASED
}

fun MyDownloadSortType.toggle() = when (this) {
    MyDownloadSortType.DOWNLOAD -> MyDownloadSortType.STORAGE
    else -> MyDownloadSortType.DOWNLOAD
}
