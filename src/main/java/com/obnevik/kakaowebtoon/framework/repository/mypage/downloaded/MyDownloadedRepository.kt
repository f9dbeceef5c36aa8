/*
 * Keeps the signed-in user's downloaded list in a cache, loaded from the local data source in the
 * current sort order, and lets callers select, count, look up and delete content entries. Each
 * list method goes through getDownloadedList, so the cached list is reused unless a reload is
 * forced or the sort order differs. Selection changes are written back into that cache. The chosen
 * order lives in sortType and is saved to CommonPref after each load.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType
import com.obnevik.kakaowebtoon.framework.constants.toggle
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MyDownloadedRepository(
    val localDataSource: MyDownloadedLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MyDownloadedViewData, Meta>(cacheDataSource) {

    /**
     * Starts from the order name saved in CommonPref; valueOf throws if that name matches no
     * constant.
     */
    var sortType: MyDownloadSortType = MyDownloadSortType.valueOf(CommonPref.get().myDownloadSortType)
        private set

    /**
     * Includes LoginManager.csId, so each login gets its own cache entries.
     */
    override fun repoKeyPrefix(): String = "mypage:downloaded:${LoginManager.csId}"

    /**
     * A sortType that differs from the current one forces a reload even when forceLoad is false.
     * Afterwards the passed order becomes current and is saved, so the next call without an order
     * reuses it.
     */
    suspend fun getDownloadedList(
        repoKey: String,
        forceLoad: Boolean,
        sortType: MyDownloadSortType = this.sortType,
    ): List<MyDownloadedViewData> =
        getItemList(repoKey, forceLoad || sortType != this.sortType) {
            localDataSource.getDownloadedData(sortType)
        }.also {
            this.sortType = sortType
            CommonPref.get().myDownloadSortType = sortType.name
        }

    suspend fun getDownloadedDataNoTitle(repoKey: String, forceLoad: Boolean): List<MyDownloadedContentViewData> =
        getDownloadedList(repoKey, forceLoad).filterIsInstance<MyDownloadedContentViewData>()

    /**
     * The upsert keeps only content entries, so other view data is dropped from the cache along
     * with the selection change.
     */
    suspend fun changeAllSelectState(repoKey: String, isSelectAll: Boolean): List<MyDownloadedContentViewData> =
        getDownloadedList(repoKey, false).let { list ->
            list.upsertModelList(repoKey) { dataList, _ ->
                dataList.filterIsInstance<MyDownloadedContentViewData>().map { data ->
                    data.copy(isSelected = isSelectAll)
                }
            }.itemList
        }.filterIsInstance<MyDownloadedContentViewData>()

    /**
     * Only an entry with a matching contentId is flipped; an unknown id leaves every selection as
     * it was.
     */
    suspend fun toggleSelectState(repoKey: String, contentId: Long): List<MyDownloadedContentViewData> =
        getDownloadedList(repoKey, false).let { list ->
            list.upsertModelList(repoKey) { dataList, _ ->
                dataList.filterIsInstance<MyDownloadedContentViewData>().map { data ->
                    if (data.contentId == contentId) {
                        data.copy(isSelected = !data.isSelected)
                    } else {
                        data
                    }
                }
            }.itemList
        }.filterIsInstance<MyDownloadedContentViewData>()

    suspend fun getSelectCount(repoKey: String): Int =
        getDownloadedList(repoKey, false).filterIsInstance<MyDownloadedContentViewData>().count { it.isSelected }

    /**
     * Throws WebtoonException when no content entry has this id.
     */
    suspend fun getDownloadedData(repoKey: String, contentId: Long): MyDownloadedContentViewData =
        getDownloadedList(repoKey, false).filterIsInstance<MyDownloadedContentViewData>().find {
            it.contentId == contentId
        } ?: throw WebtoonException("Couldn't find a DownloadedData($contentId)")

    suspend fun deleteSelectedData(repoKey: String): List<MyDownloadedViewData> {
        val list = getDownloadedList(repoKey, false)
        // With nothing selected, an empty id list is still passed to the local data source.
        val selectedContentIds = list.filterIsInstance<MyDownloadedContentViewData>().filter { it.isSelected }.map { it.contentId }
        localDataSource.deleteDownloadContents(selectedContentIds, LoginManager.userId)
        // The cache is replaced by the unselected content entries alone, and that list is
        // returned.
        return (list.filter { it is MyDownloadedContentViewData && !it.isSelected }).replaceModelList(repoKey).itemList
    }

    suspend fun clearDownloadedEpisodes() {
        // Uses getRepoKey() rather than a caller-supplied key, unlike
        // removeAliveDownloadedEpisodes.
        clearCacheData(getRepoKey())
        localDataSource.reserveClearDownloadedEpisodes()
    }

    suspend fun removeAliveDownloadedEpisodes(repoKey: String) {
        clearCacheData(repoKey)
        localDataSource.removeAliveDownloadedEpisodes()
    }

    /**
     * Forces a reload in the toggled order, which getDownloadedList then makes current and saves.
     */
    suspend fun changeSortTypeMyDownloadList(repoKey: String): List<MyDownloadedViewData> =
        getDownloadedList(repoKey, true, sortType.toggle())
}
