/*
 * Serves a signed-in user's purchased-content list through ModelRepository's cache, loading pages
 * from remoteDataSource and splitting each response into sort info and content items. A forced or
 * first load records the sort info in sortTypeInfo and CommonPref, which later page loads and sort
 * changes reuse. In edit mode, toggleVisibleState flips an item's show flag in the cache, and
 * sendVisibleState pushes that flag to the server, flipping it back if the call fails.
 * hideCountInEditMode counts items hidden this way and shifts the offset of later page requests.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.constants.MyPurchaseSortType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

class MyPurchasedRepository(
    val remoteDataSource: MyPurchasedRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MyPurchasedViewData, MyPurchasedMeta>(cacheDataSource = cacheDataSource) {

    /**
     * Cache keys include LoginManager.csId, so each signed-in user gets separate cached entries.
     */
    override fun repoKeyPrefix(): String = "mypage:purchased:${LoginManager.csId}"

    /**
     * First page request: offset 0, 100 items, used when no dataLoadType is passed.
     */
    private var defaultDataLoadType: DataLoadType.Offset = DataLoadType.Offset(0, 100)
    /**
     * Items hidden through sendVisibleState since the last forced load. With the next page at
     * offset 100 and 3 items hidden, offset 97 is requested.
     */
    private var hideCountInEditMode: Int = 0
    /**
     * Set on each tab load from the response; null before the first load or when the response
     * carries no sort info.
     */
    private var sortTypeInfo: MyPurchasedSortInfo? = null

    fun getSortTypeInfo(): MyPurchasedSortInfo? = sortTypeInfo

    private suspend fun getMyPurchasedTabList(
        repoKey: String,
        forceLoad: Boolean,
        sortType: String? = MyPurchaseSortType.valueOf(CommonPref.get().myPurchaseSortType).sort,
        dataLoadType: DataLoadType = this.defaultDataLoadType
    ): List<MyPurchasedContentViewData> {
        // A forced reload starts again from the first page, so earlier hides no longer shift
        // offsets.
        if (forceLoad) {
            hideCountInEditMode = 0
        }

        // The lambda supplies the remote fetch that getItemList uses for repoKey and forceLoad.
        val dataRes = getItemList(
            repoKey,
            forceLoad
        ) {
            remoteDataSource.getMyPurchasedContentList(sortType, dataLoadType)
        }

        // The response mixes item types; the first MyPurchasedSortInfo, if any, becomes the
        // current sort.
        sortTypeInfo = dataRes.filterIsInstance<MyPurchasedSortInfo>().firstOrNull()

        // Saving the returned sort makes it the default sortType for the next call.
        CommonPref.get().myPurchaseSortType =
            MyPageSortType.getMyPurchaseSortTypeBySort(sortTypeInfo?.currentSortType?.sortType).name

        return dataRes.filterIsInstance<MyPurchasedContentViewData>()
    }

    /**
     * 보여지는 아이템만 반환합니다.
     */
    suspend fun getMyPurchasedShowOnlyList(
        repoKey: String,
        forceLoad: Boolean
    ): List<MyPurchasedContentViewData> {

        return getMyPurchasedTabList(
            repoKey,
            forceLoad = forceLoad
        ).filter {
            it.show
        }
    }

    /**
     * 다음 구매 목록을 불러옵니다.
     * @param onlyShowType `true`면 보여지는 아이템만 반환, `false`면 숨김 처리된 아이템도 함께 반환합니다.
     */
    suspend fun getMyPurchasedMoreDataList(
        repoKey: String,
        onlyShowType: Boolean
    ): List<MyPurchasedContentViewData> {
        return getMoreModelPack(
            repoKey,
            listOf(
                MyPurchasedContentViewData::class.java
            )
        ) {
            // Only offset paging is supported for loading more.
            if (it !is DataLoadType.Offset) {
                throw IllegalArgumentException("dataLoadType must be DataLoadType.Offset")
            }
            // Reuses the sort from the last tab load and moves the offset back by the number of
            // items hidden during editing.
            remoteDataSource.getMyPurchasedContentList(
                getSortTypeInfo()?.currentSortType?.sortType,
                it.copy(offset = it.offset - hideCountInEditMode)
            )
        }.itemList.filterIsInstance<MyPurchasedContentViewData>().filter {
            // With onlyShowType false, hidden items are kept as well.
            if (onlyShowType) it.show else true
        }
    }

    /**
     * 현재와 다른 정렬 방식으로 목록을 다시 불러와 보여지는 아이템만 반환합니다.
     */
    suspend fun changeSortTypeMyPurchasedList(
        repoKey: String
    ): List<MyPurchasedContentViewData> {
        val currentSortType = sortTypeInfo?.currentSortType

        return getMyPurchasedTabList(
            repoKey,
            forceLoad = true,
            sortTypeInfo?.sortTypes?.find { sortType ->
                sortType.sortType != currentSortType?.sortType
            }?.sortType
        ).filter {
            it.show
        }
    }

    /**
     * 한번만 사용되는 캐시로 숨김이 포함된 마이페이지 구매 데이터를 반환합니다.
     */
    suspend fun getMyPurchasedShowAndHideList(repoKey: String): List<MyPurchasedContentViewData> {
        // Called before the load so the following getItemList call uses the one-shot permanent
        // cache.
        useOneShotPermanentCache()
        return getMyPurchasedTabList(
            repoKey,
            forceLoad = false
        )
    }

    /**
     * 편집에서 보이기 숨기기 관련 기능입니다.
     */
    suspend fun toggleVisibleState(
        repoKey: String,
        contentId: Long
    ): Pair<Boolean, List<MyPurchasedContentViewData>> {
        val dataList = getMyPurchasedShowAndHideList(repoKey)
        // Stays false if no item has the given contentId.
        var show = false
        val changeDataList = dataList.map { viewData ->
            if (viewData.contentId == contentId) {
                show = !viewData.show
                viewData.copy(show = !viewData.show)
            } else {
                viewData
            }
        }

        // Writes the changed list back under repoKey so later reads see the flip; the Boolean is
        // the item's new show state.
        return (show to changeDataList.upsertModelList(repoKey).itemList.filterIsInstance<MyPurchasedContentViewData>())
    }

    /**
     * 서버에다가 수정된 소장 목록의 보이기 / 숨기기 작업을 합니다.
     * 처리가 실패 시 보이기 상태를 되돌린 데이터를 반환합니다.
     */
    suspend fun sendVisibleState(
        repoKey: String,
        contentId: Long
    ): Pair<Boolean, List<MyPurchasedContentViewData>> {
        return try {
            val modifyDataList = getMyPurchasedShowAndHideList(repoKey)
            // Throws if no item matches; the catch below handles it.
            val findContent = modifyDataList.first { it.contentId == contentId }
            // The cached show flag is taken as the wanted state: true sends show, false sends
            // hide.
            val result =
                if (findContent.show) remoteDataSource.showMyPurchased(purchaseId = findContent.purchaseId)
                else remoteDataSource.hideMyPurchased(purchaseId = findContent.purchaseId)

            // Only hides are counted, since they shift later page offsets.
            if (findContent.show.not()) {
                hideCountInEditMode++
            }

            true to modifyDataList
        } catch (e: Exception) {
            // Any failure, including a missing item, flips the cached flag back and returns false
            // with that restored list.
            val res = toggleVisibleState(repoKey, contentId)
            false to res.second

        }

    }

    suspend fun getMyPurchasedContent(
        repoKey: String,
        contentId: Long
    ): MyPurchasedContentViewData {
        // Throws NoSuchElementException if no cached item has this contentId.
        return getMyPurchasedShowAndHideList(repoKey).first { it.contentId == contentId }
    }
}
