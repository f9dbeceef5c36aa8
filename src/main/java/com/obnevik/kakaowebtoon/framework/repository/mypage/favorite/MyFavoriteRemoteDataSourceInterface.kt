/*
 * Declares the remote calls behind the favorites list: fetching it sorted, toggling a content's
 * update notification, checking subscription state, and adding or deleting favorites.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.favorite

import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.framework.viewmodel.home.SubscriptionViewData

/**
 * Names the Boolean that switches a content's update alarm on or off.
 */
typealias UpdateNotification = Boolean
interface MyFavoriteRemoteDataSourceInterface : RemoteViewDataSource<MyFavoriteViewData> {
    suspend fun getMyFavoriteList(sortOrder: MyFavoriteSortType): List<MyFavoriteViewData>
    suspend fun updateMyFavoriteNotification(contentId: Long, updateAlarm: UpdateNotification): List<MyFavoriteViewData>
    suspend fun checkSubscription(contentId: Long): SubscriptionViewData
    suspend fun deleteMyFavorite(contentId: List<Long>): Int
    suspend fun postMyFavorite(contentId: Long): Int
}
