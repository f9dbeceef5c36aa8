/*
 * Loads and updates a cursor-paged news list through the cached ModelRepository base class, keyed
 * by repoKey. First loads and more-loads both call the remote source's getMyNewsList, wrapped by
 * getModelPack or getMoreModelPack. Marking an item read first calls the remote source, then
 * fetches the list again and upserts it with that item's isNew set to false.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.jalvania.model.ModelPack

class MyNewsRepository(
    private val remoteDataSource: MyNewsRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource) : ModelRepository<MyNewsListViewData, MyNewsListMeta>(cacheDataSource
) {
    var isTest = false

    /**
     * First-page request: an empty cursor and 30 items per page.
     */
    private val defaultDataLoadType: DataLoadType.Cursor = DataLoadType.Cursor(
        cursor = "",
        pageSize = 30
    )

    override fun repoKeyPrefix(): String = "news:mynews"

    suspend fun getMyNewsListToPack(
        repoKey: String,
        forceLoad: Boolean,
        moreDataLoadType: DataLoadType = defaultDataLoadType
    ): ModelPack<MyNewsListViewData, MyNewsListMeta> {
        return getModelPack(repoKey, forceLoad) {
            remoteDataSource.getMyNewsList(moreDataLoadType)
        }
    }

    private suspend fun getMyNewsListToModel(
        repoKey: String,
        forceLoad: Boolean,
        moreDataLoadType: DataLoadType = defaultDataLoadType
    ): ModelPack<MyNewsListViewData, MyNewsListMeta> {
        // Same remote call as getMyNewsListToPack, but also gives getModelPack the item and header
        // classes as cacheCheck.
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            cacheCheck = { listOf(MyNewsViewData::class.java, MyNewsHeaderViewData::class.java) }
        ) {
            remoteDataSource.getMyNewsList(moreDataLoadType)
        }
    }

    suspend fun getMoreLoadMyNewsListToPack(repoKey: String): ModelPack<MyNewsListViewData, MyNewsListMeta> {
        // The base class supplies the next DataLoadType; the cast throws ClassCastException if it
        // is not a Cursor.
        return getMoreModelPack(
            repoKey = repoKey,
            moreLoadDataTypes = listOf(MyNewsViewData::class.java)
        ) { dataLoadType ->
            remoteDataSource.getMyNewsList(dataLoadType as DataLoadType.Cursor)
        }
    }

    suspend fun updateLastReadTime(
        repoKey: String,
        data: MyNewsViewData,
        userId: String,
        myNewsId: String
    ): ModelPack<MyNewsListViewData, MyNewsListMeta> {

        remoteDataSource.updateMyNewsRead(userId, myNewsId)

        // isTest is passed as cacheIsDirty, so a forced reload happens only when isTest is true.
        val myNewsListModel = getMyNewsListToModel(repoKey, isTest)

        // 서버 반영 후 로컬 목록에서도 해당 항목의 플래그를 해제
        return myNewsListModel.upsertModelPack(repoKey = repoKey,
            onUpsertWith = { list, _ ->

                list.map { viewData ->

                    if (viewData is MyNewsViewData && viewData.id == data.id) {
                        // Matching is by id, so every entry with this id loses isNew, and all
                        // other fields stay as they were.
                        viewData.copy(
                            isNew = false
                        )
                    } else {
                        viewData
                    }
                }
            }
        )
    }
}
