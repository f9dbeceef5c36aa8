/*
 * Keeps the downloaded episode and alive items of one content as a cached list, built on
 * ModelRepository, with selection and deletion working on that list. Every public method first
 * loads the list through getDownloadedEpisodeList. That method reads from the local data source
 * for the current user id. Each method then derives new selection flags, a count, a lookup or a
 * deletion from the loaded list and hands the results back under the same repoKey. Deletion
 * removes the selected ids from local storage and from episode files, then replaces the cached
 * list. Viewer cache clearing is started last and is not awaited.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 임시저장 목록 Repository
 */
class MyDownloadedDetailRepository(
    private val localDataSource: MyDownloadedDetailLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<MyDownloadedDetailViewData, Meta>(cacheDataSource) {

    /**
     * The prefix includes the logged-in account's CS id, so lists cached under different logins
     * get different keys.
     */
    override fun repoKeyPrefix(): String {
        return "mypage:downloaded:detail:${LoginManager.getCsId()}"
    }

    /**
     * 다운로드된 에피소드 리스트 뷰데이터 조회
     * @param repoKey 레포키
     */
    suspend fun getDownloadedEpisodeList(
        repoKey: String,
        contentId: Long,
        forceLoad: Boolean
    ): List<MyDownloadedDetailViewData> {
        // The first lambda names the two view data classes this list holds. The second reads the
        // items for contentId and the current user id from local storage.
        return getItemList(repoKey, forceLoad, {
            listOf(
                MyDownloadedEpisodeViewData::class.java, MyDownloadedAliveViewData::class.java
            )
        }) {
            localDataSource.getDownloadedEpisodeDataList(
                contentId = contentId,
                userId = LoginManager.getUserId()
            )
        }
    }

    /**
     * 전체 선택 상태 변경
     * @param repoKey 레포키
     * @param contentId 컨텐츠 아이디
     * @param isSelectAll 전체선택 여부
     */
    suspend fun changeAllSelectState(
        repoKey: String, contentId: Long, isSelectAll: Boolean
    ): List<MyDownloadedDetailViewData> {
        val viewDataList = this.getDownloadedEpisodeList(repoKey, contentId, false)

        // Every item gets the same flag, so passing false clears all selections.
        return viewDataList.upsertModelList(repoKey) { model, _ ->
            model.map {
                when (it) {
                    is MyDownloadedEpisodeViewData -> it.copy(isSelected = isSelectAll)
                    is MyDownloadedAliveViewData -> it.copy(isSelected = isSelectAll)
                }
            }
        }.itemList
    }

    /**
     * 개별 선택 상태 변경
     * @param repoKey 레포키
     * @param contentId 컨텐츠 아이디
     * @param episodeId 에피소드아이디
     */
    suspend fun toggleSelectState(
        repoKey: String, contentId: Long, episodeId: Long
    ): List<MyDownloadedDetailViewData> {
        val viewDataList = this.getDownloadedEpisodeList(repoKey, contentId, false)

        // Only the items whose episodeId or aliveId equals the given id reach the upsert, so only
        // their flags flip. An episode and an alive item with the same id would both flip. If no
        // item matches, the upsert gets an empty list.
        return (viewDataList.filter {
            when (it) {
                is MyDownloadedEpisodeViewData -> it.episodeId == episodeId
                is MyDownloadedAliveViewData -> it.aliveId == episodeId
                else -> false
            }
        }).upsertModelList(repoKey) { model, _ ->
            model.map {
                when (it) {
                    is MyDownloadedEpisodeViewData -> it.copy(isSelected = !it.isSelected)
                    is MyDownloadedAliveViewData -> it.copy(isSelected = !it.isSelected)
                }
            }
        }.itemList
    }

    /**
     * 선택된 개수 반환
     * @return 선택된 개수
     */
    suspend fun getSelectCount(repoKey: String, contentId: Long): Int {
        val viewDataList = this.getDownloadedEpisodeList(repoKey, contentId, false)

        // Counts the items whose isSelected is true; for example, five items with two selected
        // give 2.
        return viewDataList.filter{
            when(it) {
                is MyDownloadedEpisodeViewData -> it.isSelected
                is MyDownloadedAliveViewData -> it.isSelected
                else -> false
            }
        }.count()
    }

    /**
     * 선택된 아이템 삭제
     */
    suspend fun deleteSelectedItems(
        repoKey: String, contentId: Long, onViewerCacheClear: suspend (List<Long>) -> Unit
    ): List<MyDownloadedDetailViewData> {
        val userId = LoginManager.getUserId()
        val deleteIds = mutableListOf<Long>()
        // The filter adds the ids of selected items to deleteIds and drops those items. What
        // remains holds only unselected items, so no loaded item ends up in both lists.
        val remainingDataList = this.getDownloadedEpisodeList(
            repoKey, contentId, false
        ).filter {
            when (it) {
                is MyDownloadedEpisodeViewData -> {
                    if (it.isSelected) {
                        deleteIds.add(it.episodeId)
                        false
                    } else
                        true
                }
                is MyDownloadedAliveViewData -> {
                    if (it.isSelected) {
                        deleteIds.add(it.aliveId)
                        false
                    } else
                        true
                }
                else -> {
                    true
                }
            }
        }

        // Local records are deleted by id list and region. Files are deleted by content, id list
        // and user.
        val region = KWRegion.region
        localDataSource.deleteEpisodeList(
            episodeIdList = deleteIds, region = region
        )

        EpisodeFileHelper.deleteEpisodeList(
            contentId = contentId, episodeIdList = deleteIds, userId = userId
        )

        // Replaces the cached list with the remaining items, so later reads under repoKey without
        // forceLoad no longer include the deleted ones.
        val replaceList = remainingDataList.replaceModelList(repoKey)

        // 뷰어 캐시 정리는 IO 스코프에서 비동기로 수행
        CoroutineScope(KDispatcher.io).launch {
            // This runs in a new scope that is not awaited, so the list can be returned before
            // viewer caches are cleared.
            onViewerCacheClear(deleteIds)
        }

        return replaceList.itemList
    }

    /**
     * 선택 에피소드 데이터 가져오기
     */
    suspend fun getDownloadedEpisodeData(
        repoKey: String, contentId: Long, episodeId: Long
    ): MyDownloadedEpisodeViewData {
        // Forces a reload before searching. If no episode matches, firstOrNull gives null and the
        // cast throws.
        return this.getDownloadedEpisodeList(repoKey, contentId, forceLoad = true)
            .firstOrNull { it is MyDownloadedEpisodeViewData && it.episodeId == episodeId } as MyDownloadedEpisodeViewData
    }

    /**
     * 선택 에피소드 데이터 가져오기
     */
    suspend fun getAliveData(
        repoKey: String, contentId: Long, aliveId: Long
    ): MyDownloadedAliveViewData {
        // Unlike the episode lookup, this does not force a reload. A missing aliveId makes the
        // cast throw.
        return this.getDownloadedEpisodeList(repoKey, contentId, forceLoad = false)
            .firstOrNull { it is MyDownloadedAliveViewData && it.aliveId == aliveId } as MyDownloadedAliveViewData
    }
}
