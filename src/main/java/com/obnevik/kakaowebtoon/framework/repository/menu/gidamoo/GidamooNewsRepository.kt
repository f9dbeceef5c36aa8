/*
 * Keeps a paged news list with per-item selection in the base class cache under a repoKey. Each
 * public method reads that list through getModelPack or getMoreModelPack, giving a remote loader
 * for the base class to use. It then rewrites the cached list with upsertModelPack. After the
 * items, it appends a GidamooNewsMeta whose selectedCount is recounted from the selected
 * GidamooNewsViewData items. Selection, counting and deletion work on whatever a prior load left
 * cached, so a load should come first.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.ModelPack

/**
 * The GidamooNews access class.
 *
 * @property remoteDataSource The remote data source for the Gidamoo news list.
 */
class GidamooNewsRepository(
    private val remoteDataSource: GidamooNewsRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<GidamooNewsListViewData, GidamooNewsMeta>(cacheDataSource) {

    var isTest = false

    /**
     * Default request for the first page; the selection methods also use it for their remote
     * loaders.
     */
    private val defaultDataLoadType = DataLoadType.Offset(0, 30)
    override fun repoKeyPrefix() = "news:gidamoo"

    /**
     * forceLoad is passed as cacheIsDirty. Example: if the loaded list holds three news items and
     * two are selected, the appended meta carries selectedCount 2. If the pack has no meta, a new
     * meta with count 0 is appended, even when some items are selected.
     */
    suspend fun getGidamooNewsModelPack(repoKey: String, forceLoad: Boolean, dataLoadType: DataLoadType = defaultDataLoadType)
        : ModelPack<GidamooNewsListViewData, GidamooNewsMeta> {
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = forceLoad
        ) {
            remoteDataSource.getGidamooNewsList(dataLoadType)
        }.upsertModelPack(repoKey) { list, meta ->
            meta?.let {
                list + listOf(it.copy(selectedCount = list.filterIsInstance<GidamooNewsViewData>().filter { news -> news.isSelected }.size))
            } ?: list + listOf(GidamooNewsMeta(selectedCount = 0))
        }
    }

    /**
     * The base class supplies the next DataLoadType. The cast to Offset throws ClassCastException
     * for any other subtype. The meta is then recounted over the whole merged list, the same way
     * as for a first load.
     */
    suspend fun getMoreLoadGidamooNewsModelPack(
        repoKey: String,
    ): ModelPack<GidamooNewsListViewData, GidamooNewsMeta> {
        return getMoreModelPack(
            repoKey = repoKey,
            moreLoadDataTypes = listOf(GidamooNewsViewData::class.java)
        ) { dataLoadType ->
            remoteDataSource.getGidamooNewsList(dataLoadType as DataLoadType.Offset)
        }.upsertModelPack(repoKey) { list, meta ->
            meta?.let {
                list + listOf(it.copy(selectedCount = list.filterIsInstance<GidamooNewsViewData>().filter { news -> news.isSelected }.size))
            } ?: list + listOf(GidamooNewsMeta(selectedCount = 0))
        }
    }

    /**
     * Returns only the cached or loaded items; no meta is appended.
     */
    private suspend fun getRawStream(repoKey: String, forceLoad: Boolean, dataLoadType: DataLoadType = defaultDataLoadType)
        : List<GidamooNewsListViewData> {
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            cacheCheck = { listOf(GidamooNewsViewData::class.java) },
            remoteStream = { remoteDataSource.getGidamooNewsList(dataLoadType) }
        )
    }

    /**
     * cacheIsDirty is false, so the cached list is reused where the base class has it. Every news
     * item gets isSelected = isSelectAll, and other entries pass through unchanged.
     */
    suspend fun selectAll(repoKey: String, isSelectAll : Boolean): ModelPack<GidamooNewsListViewData, GidamooNewsMeta> {
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = false,
            cacheCheck = { listOf(GidamooNewsViewData::class.java) },
            remoteStream = { remoteDataSource.getGidamooNewsList(defaultDataLoadType) }
        ).upsertModelPack(repoKey) { list, meta ->
            val newList = list.map {
                if (it is GidamooNewsViewData) {
                    it.copy(isSelected = isSelectAll)
                } else {
                    it
                }
            }
            meta?.let {
                newList + listOf(it.copy(selectedCount = newList.filterIsInstance<GidamooNewsViewData>().filter { news -> news.isSelected }.size))
            } ?: newList + listOf(GidamooNewsMeta(selectedCount = 0))
        }
    }

    /**
     * Flips isSelected only on items whose id equals data.id. If no item matches, the list and the
     * count stay as they were.
     */
    suspend fun select(repoKey: String, data : GidamooNewsViewData): ModelPack<GidamooNewsListViewData, GidamooNewsMeta> {
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = false,
            cacheCheck = { listOf(GidamooNewsViewData::class.java) },
            remoteStream = { remoteDataSource.getGidamooNewsList(defaultDataLoadType) }
        ).upsertModelPack(repoKey) { list, meta ->
            val newList = list.map {
                if (it is GidamooNewsViewData) {
                    if (it.id == data.id) {
                        it.copy(isSelected = !it.isSelected)
                    } else {
                        it
                    }
                } else {
                    it
                }
            }
            meta?.let {
                newList + listOf(it.copy(selectedCount = newList.filterIsInstance<GidamooNewsViewData>().filter { news -> news.isSelected }.size))
            } ?: newList + listOf(GidamooNewsMeta(selectedCount = 0))        }
    }

    suspend fun getSelectCount(repoKey: String): ModelPack<GidamooNewsListViewData, GidamooNewsMeta> {
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = false,
            cacheCheck = { listOf(GidamooNewsViewData::class.java) },
            remoteStream = { remoteDataSource.getGidamooNewsList(defaultDataLoadType) }
        ).upsertModelPack(repoKey) { list, meta ->
            val selectCount = list.filterIsInstance<GidamooNewsViewData>().filter { news -> news.isSelected }.size
            // Unlike the other methods, the fallback meta here gets the computed count instead of
            // 0.
            list + (meta?.let { it.copy(selectedCount = selectCount) } ?: GidamooNewsMeta(selectedCount = selectCount))
        }
    }

    /**
     * Collects the selected items from the cached list and sends their ids to the remote delete as
     * one string. joinToString uses its default ", " separator, so ids 4 and 9 are sent as "4, 9".
     * An empty selection sends an empty string.
     */
    suspend fun deleteSelectData(repoKey: String): List<GidamooNewsListViewData> {
        val dataList = getRawStream(repoKey, forceLoad = false)
        val deleteDataList = ArrayList<GidamooNewsViewData>()
        dataList.filterIsInstance<GidamooNewsViewData>().forEach { gidamooNewsListViewData ->
            if (gidamooNewsListViewData.isSelected) {
                deleteDataList.add(gidamooNewsListViewData)
            }
        }
        remoteDataSource.callApiDelete(
            deleteDataList.map { it.id }.joinToString()
        )
        // Reads the list again, then drops the deleted items by equals(). An item that changed
        // after the first read no longer compares equal, so it stays in the cache.
        val changedDataList = getRawStream(repoKey, forceLoad = false)
        return changedDataList.replaceModelList(repoKey) { list ->
            list.filter { !deleteDataList.contains(it) } // Remove the selected data
        }.itemList
    }
}
