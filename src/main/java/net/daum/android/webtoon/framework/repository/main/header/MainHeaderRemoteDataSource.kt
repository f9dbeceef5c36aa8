/*
 * Fetches main header data from the MainInteractor singleton and turns the API response into view
 * data. A successful result is mapped entry by entry into tabs with their items. A failed result
 * becomes an error Single carrying a WebtoonException. Saving and removing do nothing here, so
 * this source only reads. A second converter maps an older feature-tab data shape into the same
 * view data.
 */
package net.daum.android.webtoon.framework.repository.main.header

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.DisplayTabData
import net.daum.android.webtoon.core.remote.data.FeatureApiData
import net.daum.android.webtoon.core.remote.data.MainHeaderApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.ImageViewData
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor

class MainHeaderRemoteDataSource : MainHeaderDataSource {
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<MainHeaderViewData>> {
        // The interactor's response is flat-mapped, so callers get either the converted list or an
        // error.
        return MainInteractor.getInstance().getMainHeaderData().flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    // The result is cast to a list of MainHeaderApiData before conversion.
                    Single.just<List<MainHeaderViewData>>(convertApiDataToViewData(response.result as MutableList<MainHeaderApiData>))
                }
                is ApiResponse.ApiFailure -> {
                    // No detail from the failed response is passed on. Subscribers get a
                    // fixed-message WebtoonException.
                    Single.create(SingleOnSubscribe<List<MainHeaderViewData>> { singleOnSubscribe ->
                        singleOnSubscribe.onError(WebtoonException("MainHeaderRemoteDataSource getMainHeaderData error"))
                    })
                }
            }
        }
    }

    /**
     * Does nothing: this source keeps no header data.
     */
    override fun saveDatas(repoKey: String, datas: List<MainHeaderViewData>) {

    }

    /**
     * Does nothing, as there is nothing stored to remove.
     */
    override fun removeDatas(repoKey: String) {

    }

    /**
     * Builds one MainHeaderViewData per API entry, in the same order. A null input list yields an
     * empty list.
     */
    private fun convertApiDataToViewData(apiDatas: MutableList<MainHeaderApiData>?): List<MainHeaderViewData> {
        val list = mutableListOf<MainHeaderViewData>()

        apiDatas?.forEach { it ->
            val items = arrayListOf<MainHeaderViewData.HeaderItem>()

            // Items whose data is null are skipped. An entry with no usable items is still added,
            // with an empty item list.
            it.items?.forEach { item ->
                item.data?.let {
                    // The feature title becomes mainText. Images are wrapped only when present. An
                    // unknown type string falls back to the webtoon link type.
                    items.add(
                            MainHeaderViewData.HeaderItem(
                                    item.headerItemId,
                                    it.featureTitle,
                                    it.title,
                                    it.subtitle,
                                    it.firstImage?.let { img -> ImageViewData(img) },
                                    it.image?.let { img -> ImageViewData(img) },
                                    convertLinkType(it.type),
                                    it.link,
                                    it.outlink
                            ))
                }

            }
            // The tab name comes from the API name field. Unmapped names become TabName.Unknown.
            list.add(
                    MainHeaderViewData(
                            it.mainHeaderApiId,
                            convertTabName(it.name),
                            items
                    )
            )
        }
        return list
    }

    /**
     * Maps feature-tab API data to the same view data. The id joins category and name with a
     * colon; for example, category main and name top give main:top. Item ids are the numeric ids
     * turned into strings.
     */
    private fun convertOldApiDataToViewData(apiDatas: ArrayList<FeatureApiData<DisplayTabData>>?): List<MainHeaderViewData> {
        val list = mutableListOf<MainHeaderViewData>()

        apiDatas?.forEach { it ->
            val items = arrayListOf<MainHeaderViewData.HeaderItem>()

            it.items?.forEach { item ->
                item.data?.let {
                    items.add(
                            MainHeaderViewData.HeaderItem(
                                    item.id.toString(),
                                    it.featureTitle,
                                    it.title,
                                    it.subTitle,
                                    it.firstImage?.let { img -> ImageViewData(img) },
                                    it.image?.let { img -> ImageViewData(img) },
                                    convertLinkType(it.type),
                                    it.link,
                                    it.isOutlink
                            ))
                }

            }
            list.add(
                    MainHeaderViewData(
                            it.category + ":" + it.name,
                            convertTabName(it.name),
                            items
                    )
            )
        }
        return list
    }

    /**
     * Translates API tab names. Note that finish maps to complete. Null or any other name gives
     * Unknown.
     */
    private fun convertTabName(name: String?): TabName {
        return when (name) {
            "finish" -> TabName.complete
            "series" -> TabName.series
            "top" -> TabName.top
            "pick" -> TabName.pick
            "gidamoo" -> TabName.gidamoo
            else -> TabName.Unknown
        }
    }

    /**
     * Null or unrecognised types default to webtoon rather than raising an error.
     */
    private fun convertLinkType(type: String?): HeaderLinkType {
        return when (type) {
            "webtoon" -> HeaderLinkType.webtoon
            "collection" -> HeaderLinkType.collection
            "ad" -> HeaderLinkType.ad
            "link" -> HeaderLinkType.link
            else -> HeaderLinkType.webtoon
        }
    }
}
