/*
 * Fetches the pick collection list from the main interactor and turns it into view items, with a
 * header on the first page. An API failure becomes a WebtoonException error in the Single, and
 * nothing is stored or removed here.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.MainPickCollectionApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor

/**
 *  Main Collection Tab
 */
class MainPickCollectionRemoteDataSource: MainPickCollectionDataSource {

    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<MainPickViewData>> {
        // The collection request takes no paging arguments, so page only decides the header and
        // pageSize goes unused.
        return MainInteractor.getInstance().getPickCollectionData().flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    Single.just(convertApiDataToViewData(response.result, page == 1))
                }
                is ApiResponse.ApiFailure -> {
                    Single.create {
                        it.onError(WebtoonException("MainPickCollectionRemoteDataSource getMajorLeagueData error"))
                    }
                }
            }
        }

    }

    private fun convertApiDataToViewData(apiDatas: List<MainPickCollectionApiData>?, includeHeader: Boolean): List<MainPickViewData> {
        val list = mutableListOf<MainPickViewData>()

        // A null API list yields an empty list, with no header even on page 1.
        if (apiDatas != null) {
            if(includeHeader) list.add( MainPickViewData.PickHeader())
            apiDatas.forEach {
                val firstItem = it.items?.getOrNull(0)
                val itemSize = it.items?.size ?: 0
                // The subtitle is the first item's title, the word 외, and the count of the
                // remaining items: three items whose first title is A give "A 외 2".
                list.add( MainPickViewData.PickCollectionItem("collection_${it.id}", it.id.toLong(), it.title, "${firstItem?.title} 외 ${itemSize - 1}", it.thumbnailImage, it.description, it.backgroundImage) )
            }
        }

        return list

    }



    /**
     * No-op, because this remote source keeps nothing to save or remove.
     */
    override fun saveDatas(repoKey: String, datas: List<MainPickViewData>) {

    }

    override fun removeDatas(repoKey: String) {

    }

}
