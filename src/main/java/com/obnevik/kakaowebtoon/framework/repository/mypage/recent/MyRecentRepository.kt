/*
 * Builds the recently viewed works list by merging a server list with a local database list, then
 * caches it per repo key through the base repository. The selection, count, lookup and delete
 * methods all read that list through getMyRecentContentList with forceLoad false. sortTypeInfo is
 * state shared between calls: each remote fetch sets it, and both the merge ordering and sort
 * toggling read it. Selection flags exist only on the cached items, and deletion sends selected
 * items to both remote (when logged in) and local stores.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.constants.MyRecentSortType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

class MyRecentRepository(
    private val remoteDataSource: MyRecentRemoteDataSourceInterface,
    private val localDataSource: MyRecentLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MyRecentContentViewData, Meta>(cacheDataSource) {
    /**
     * Includes the ID from LoginManager.getCsId(), so each account gets its own cache keys.
     */
    override fun repoKeyPrefix(): String = "mypage:recent:${LoginManager.getCsId()}"

    /**
     * Null when logged out; a failed remote call leaves the previous value in place.
     */
    var sortTypeInfo: MyRecentSortInfo? = null
        private set

    companion object {
        /**
         * 최근 본 작품 탭에 노출 되는 상세 목록은 100개
         */
        const val COUNT_OF_RECENT_DETAIL_DISPLAY = 100
    }

    suspend fun getMyRecentContentList(
        repoKey: String,
        forceLoad: Boolean,
        sortType: String? = MyRecentSortType.valueOf(CommonPref.get().myRecentSortType).sort
    ) = getItemList(repoKey = repoKey, cacheIsDirty = forceLoad) {
        val local = localDataSource.getMyRecentData()
        // A remote failure becomes an empty list, so local data is still shown.
        val remote = try {
            if (!LoginManager.isLogin()) {
                sortTypeInfo = null
                emptyList()
            } else {
                // The response mixes a MyRecentSortInfo entry with content items; the current sort
                // is saved to CommonPref and becomes the default sortType on the next call.
                remoteDataSource.getMyRecentData(sortType).apply {
                    sortTypeInfo = filterIsInstance<MyRecentSortInfo>().firstOrNull()
                    CommonPref.get().myRecentSortType =
                        MyPageSortType.getMyRecentSortTypeBySort(sortTypeInfo?.currentSortType?.sortType).name
                }.filterIsInstance<MyRecentContentViewData>()
            }
        } catch (e: Exception) {
            emptyList()
        }

        // The cap of 100 applies after merging and sorting, so the newest entries are kept under
        // RECENT order.
        mergeList(remote, local, sortTypeInfo?.currentSortType)
            .take(COUNT_OF_RECENT_DETAIL_DISPLAY)
    }

    /**
     * Picks the first offered sort type that differs from the current one. If sortTypeInfo is
     * null, null is passed explicitly instead of the preference default.
     */
    suspend fun changeSortTypeMyRecentList(repoKey: String) = getMyRecentContentList(
        repoKey = repoKey,
        forceLoad = true,
        sortType = sortTypeInfo?.sortTypes?.firstOrNull {
            it.sortType != sortTypeInfo?.currentSortType?.sortType
        }?.sortType
    )

    suspend fun changeAllSelectState(
        repoKey: String,
        forceLoad: Boolean,
        isSelectAll: Boolean
    ) = getMyRecentContentList(repoKey, forceLoad).run {
        this.upsertModelList(repoKey) { items, _ ->
            items.map { it.copy(isSelected = isSelectAll) }
        }.itemList
    }

    suspend fun toggleSelectState(repoKey: String, contentId: Long) =
        getMyRecentContentList(repoKey, false).run {
            // Only the matching item, with its flag flipped, is handed to upsertModelList.
            this.upsertModelList(repoKey) { items, _ ->
                items.filter { it.contentId == contentId }.map { it.copy(isSelected = !it.isSelected) }
            }.itemList
        }

    suspend fun getSelectedCount(repoKey: String) = getMyRecentContentList(repoKey, false).count {
        it.isSelected
    }

    suspend fun deleteSelectedData(repoKey: String): List<MyRecentContentViewData> {
        val list = getMyRecentContentList(repoKey, false)
        val deleteList = list.filter { it.isSelected }
        if (LoginManager.isLogin()) {
            // Remote deletion uses item id while local deletion uses contentId.
            remoteDataSource.deleteMyRecent(deleteList.map { it.id })
        }
        localDataSource.deleteMyRecent(deleteList.map { it.contentId })
        // Unselected items replace the cached list, so no reload is needed after deletion.
        return (list.filter { !it.isSelected }).replaceModelList(repoKey).itemList
    }

    // 최근 로컬db 리스트 삭제 후 temporaryCache 삭제
    suspend fun deleteAllDBData(repoKey: String): Int {
        return localDataSource.deleteAllMyRecent().also {
            clearCacheData(repoKey)
        }
    }

    suspend fun getMyRecentData(repoKey: String, contentId: Long) =
        getMyRecentContentList(repoKey, false).first {
            it.contentId == contentId
        }

    /**
     * 원격 DB와 로컬 DB의 최근 본 작품 목록을 합친 후 반환하는 함수
     */
    private fun mergeList(
        remoteData: List<MyRecentContentViewData>,
        localData: List<MyRecentContentViewData>,
        sortType: MyPageSortType?
    ): List<MyRecentContentViewData> {
        //최근 본 작품 병합 작업
        val localList = localData
        val remoteList = remoteData
        // Keyed by contentId with remote entries inserted first, so a remote entry wins unless the
        // local copy is newer. Order follows insertion because mutableMapOf keeps it.
        val mergeList = mutableMapOf<Long, MyRecentContentViewData>().apply {
            remoteList.forEach {
                put(it.contentId, it)
            }
            localList.forEach {
                // Example: remote readDate 1000 and local 2000 keeps the remote entry but takes
                // the local episode title, id and date. A null date counts as 0.
                if (containsKey(it.contentId)) {
                    //원격db 데이터가 로컬db에 있고, 원격db-최근본일 < 로컬db-최근본일 경우 에피소드 정보를 로컬db 값으로 병합
                    if ((it.readDate?.time ?: 0L) > (get(it.contentId)?.readDate?.time ?: 0L)) {
                        get(it.contentId)?.let { data ->
                            put(
                                it.contentId,
                                data.copy(
                                    episodeTitle = it.episodeTitle,
                                    episodeId = it.episodeId,
                                    readDate = it.readDate
                                )
                            )
                        }
                    }
                } else {
                    put(it.contentId, it)
                }
            }
        }.map {
            it.value
        }.toMutableList()

        // readDate 기준 최신순 정렬
        if (sortType == null || MyRecentSortType.RECENT.sort == sortType.sortType) {
            mergeList.sortWith { first, second ->
                val time1 = first.readDate?.time ?: 0L
                val time2 = second.readDate?.time ?: 0L

                // Descending: a time of 2000 sorts before 1000, and null dates sort last.
                when {
                    time1 < time2 -> 1
                    time1 == time2 -> 0
                    else -> -1
                }
            }
        }

        return mergeList
    }
}
