/*
 * Keeps a cached list of favorite items keyed by the current login id, loads it from the remote
 * data source and stores the chosen sort order in preferences. Every read and edit goes through
 * getMyFavoriteList, which asks getItemList for a reload when forced or when the sort changes,
 * then records the sort used. Selection and alarm edits rewrite the cached list with copied items.
 * Deletes and like changes call the server first, then replace or clear the cache.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.favorite

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.constants.toggle
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.viewmodel.home.SubscriptionViewData

class MyFavoriteRepository(
    val remoteDataSource: MyFavoriteRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
): ModelRepository<MyFavoriteViewData, Meta>(cacheDataSource) {
    /**
     * Cache keys include the csId from LoginManager, so each account gets its own keys.
     */
    override fun repoKeyPrefix(): String = "mypage:favorite:${LoginManager.getCsId()}"

    /**
     * The stored name goes through valueOf, which throws if it matches no MyFavoriteSortType
     * constant.
     */
    var sortType: MyFavoriteSortType = MyFavoriteSortType.valueOf(CommonPref.get().myFavoriteSortType)
        private set

    suspend fun getMyFavoriteList(
        repoKey: String,
        forceLoad: Boolean,
        sortType: MyFavoriteSortType = this.sortType
    ): List<MyFavoriteViewData> = getItemList(
        repoKey,
        forceLoad || sortType != this.sortType
    ) {
        remoteDataSource.getMyFavoriteList(sortType)
    }.also {
        // The sort is saved only after getItemList returns, so a load that throws leaves both the
        // field and the preference unchanged.
        this.sortType = sortType
        CommonPref.get().myFavoriteSortType = sortType.name
    }

    suspend fun changeSortTypeMyFavoriteList(repoKey: String): List<MyFavoriteViewData> =
        getMyFavoriteList(repoKey, true, sortType.toggle())

    suspend fun getMyFavoriteContentData(repoKey: String): List<MyFavoriteContentViewData> {
        useOneShotPermanentCache()
        val sortTypeTemp = sortType
        return getMyFavoriteList(repoKey, false, sortTypeTemp).filterIsInstance<MyFavoriteContentViewData>()
    }

    suspend fun changeAllSelectState(repoKey: String, isSelectAll: Boolean): List<MyFavoriteContentViewData> {
        val sortTypeTemp = sortType
        return (getMyFavoriteList(repoKey, false, sortTypeTemp)).upsertModelList(repoKey) { itemList, _ ->
            itemList.filterIsInstance<MyFavoriteContentViewData>().map {
                it.copy(isSelected = isSelectAll)
            }
        }.itemList.filterIsInstance<MyFavoriteContentViewData>()
    }

    suspend fun toggleSelectState(repoKey: String, contentId: Long): List<MyFavoriteContentViewData> {
        val sortTypeTemp = sortType
        return (getMyFavoriteList(repoKey, false, sortTypeTemp)).upsertModelList(repoKey) { itemList, _ ->
            itemList.filterIsInstance<MyFavoriteContentViewData>().map {
                if(it.contentId == contentId) it.copy(isSelected = !it.isSelected) else it
            }
        }.itemList.filterIsInstance<MyFavoriteContentViewData>()
    }

    /**
     * Counts selected content items only; other item kinds are ignored.
     */
    suspend fun getSelectCount(repoKey: String) = getMyFavoriteList(repoKey, false, sortType).filterIsInstance<MyFavoriteContentViewData>().count { it.isSelected }

    /**
     * first throws NoSuchElementException when no item has this contentId.
     */
    suspend fun getMyFavoriteData(repoKey: String, contentId: Long): MyFavoriteContentViewData = getMyFavoriteContentData(repoKey).first { it.contentId == contentId }

    suspend fun toggleAlarmState(repoKey: String, contentId: Long): List<MyFavoriteContentViewData> {
        // Flips alarmOn for the matching item in the cached list only; the server is not contacted
        // here.
        return (getMyFavoriteContentData(repoKey).map {
                if(it.contentId == contentId) it.copy(alarmOn = !it.alarmOn) else it
            }).upsertModelList(repoKey
        ).itemList.filterIsInstance<MyFavoriteContentViewData>()
    }

    /**
     * Returns whether the server call succeeded, the resulting list, and the alarm flag that was
     * sent.
     */
    suspend fun sendAlarmState(repoKey: String, contentId: Long): Triple<Boolean, List<MyFavoriteContentViewData>, Boolean> {
        var result = false
        lateinit var item: MyFavoriteContentViewData
        val itemList = getMyFavoriteContentData(repoKey).let {updateList ->
            item = updateList.first{ it.contentId == contentId }

            try {
                remoteDataSource.updateMyFavoriteNotification(contentId, item.alarmOn)

                item.alarmOn.let {
                    if (it) {
                        // Only turning an alarm on sets deviceNotification; turning one off leaves
                        // the preference as it is.
                        CommonPref.get().deviceNotification = true
                    }
                }

                result = true
                updateList
            } catch (error: Exception) {
                // Server update failed: revert the alarm flag in the cached list
                toggleAlarmState(repoKey, contentId)
            }
        }
        // item was captured before any revert, so on failure the third value is the attempted
        // flag, while itemList holds the reverted list.
        return Triple(result, itemList, item.alarmOn)
    }

    suspend fun deleteSelectedData(repoKey: String): List<MyFavoriteViewData> {
        val itemList = getMyFavoriteContentData(repoKey)

        // The server delete runs before the cache is rewritten, so if it throws, the cached
        // selection stays intact.
        remoteDataSource.deleteMyFavorite(itemList.filter { it.isSelected }.map { it.contentId })

        // For example, with items 1, 2 and 3 and item 2 selected, the cache becomes [1, 3].
        return (itemList.filter { !it.isSelected }).replaceModelList(repoKey).itemList
    }

    suspend fun updateLikeStatus(contentId: Long, isSelected: Boolean): Int =
        when (isSelected) {
            // false removes the favorite and true adds it; either way the remote call's Int is
            // returned.
            false -> remoteDataSource.deleteMyFavorite(listOf(contentId))
            else -> remoteDataSource.postMyFavorite(contentId)
        }.also {
            // Clears the cache after the change, so the next read fetches the list again.
            clearCacheData(getRepoKey())
        }

    suspend fun checkSubscription(contentId: Long): SubscriptionViewData = remoteDataSource.checkSubscription(contentId)
}
