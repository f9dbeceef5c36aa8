/*
 * Fetches series lists from the API and turns them into view rows. getData picks an endpoint by
 * apiType, then flatMap unwraps the response: a success is converted and a failure becomes a
 * WebtoonException error. Conversion adds an optional header, one row per webtoon, and an optional
 * ad row at the end.
 */
package net.daum.android.webtoon.framework.repository.main.series

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor
import net.daum.android.webtoon.framework.repository.main.feature.FeatureHelper
import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.ApiType.*
import net.daum.android.webtoon.framework.viewmodel.main.SortType

class MainSeriesRemoteDataSource : MainSeriesDataSource {
    /**
     * Minimum number of items a page of the All list needs before an ad row is appended.
     */
    private val DA_INSERT_SIZE = 25

    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: MainSeriesExtra): Single<List<MainSeriesViewData>> {
        // Weekday types pass apiType.value to one shared endpoint, New takes no arguments, and
        // only All uses sortType, page and pageSize.
        val single = when(extras.apiType) {
            Mon, Tue, Wed, Thu, Fri, Sat, Sun -> MainInteractor.getInstance().getSeriesData(extras.apiType.value)
            New -> MainInteractor.getInstance().getSeriesNewData()
            All -> MainInteractor.getInstance().getSeriesAllData(extras.sortType.value, page, pageSize)
        }.flatMap {
            when(it) {
                is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result, extras.apiType, extras.sortType, page == 1, extras.adLoad))
                is ApiResponse.ApiFailure -> Single.create { emitter -> emitter.onError(WebtoonException(it.errorMessage)) }
            }
        }

        return single
    }

    /**
     * A null apiDatas yields an empty list with no header and no ad row.
     */
    private fun convertApiDataToViewData(apiDatas: List<WebtoonInfoApiData>?, apiType: ApiType, sortType: SortType, includeHeader: Boolean, adLoad: Boolean): List<MainSeriesViewData> {
        val datas = ArrayList<MainSeriesViewData>()

        apiDatas?.let {
            if (includeHeader) {
                datas.add(MainSeriesViewData.SeriesHeader(apiType = apiType, sortType = sortType))
            }

            it.forEach {
                // The row id is webtoonType followed by contentId.
                val uuid = it.webtoonType + it.contentId
                val contentId = it.contentId
                val title = it.title
                val subtitle = it.webtoonEpisode?.title
                val isRest = it.isRest
                val genre = it.getGenreAndCopy(it.genres.orEmpty(), it.copy.orEmpty())
                val updateText = it.tag
                val score = it.score
                // False when the episode is missing or its flag is not true.
                val isUpdated = it.webtoonEpisode?.isUpdated == true
                val isNewEntry = it.isNewEntry
                // True only for the exact type string entry_webtoon.
                val isWebtoon = it.webtoonType == "entry_webtoon"
                val authors = it.getArtistsName(it.artists.orEmpty())
                val thumbnailInfo = it.thumbnailImage
                val bgColor = it.backgroundColor
                val bgImgUrl = it.backgroundImage
                val ageGrade = it.ageGrade

                datas.add(MainSeriesViewData.SeriesItem(mainSeriesId = uuid, contentId = contentId, contentTitle = title, episodeTitle = subtitle, isRest = isRest,
                        genreAndCopy = genre, tag = updateText, score = score, isUpdated = isUpdated, isNewEntry = isNewEntry, isEntryWebtoon = isWebtoon,
                        artistNames = authors, thumbnailImageUrl = thumbnailInfo, backgroundColor = bgColor, backgroundImageUrl = bgImgUrl, ageGrade = ageGrade))
            }

            val daInfo = FeatureHelper.getDefaultDaInfo()
            // No ad row is added when there is no default ad info or the caller turned ads off.
            if (daInfo != null && adLoad) {
                when(apiType) {
                    Mon, Tue, Wed, Thu, Fri, Sat, Sun, New -> {
                        // The ad row id is the current time in milliseconds, as text.
                        datas.add(MainSeriesViewData.SeriesDaInfo(System.currentTimeMillis().toString(), daInfo))
                    }
                    All -> {
                        // All is paged, so a 25-item page gets an ad row at its end while a
                        // 24-item page does not.
                        if (it.size >= DA_INSERT_SIZE) {
                            datas.add(MainSeriesViewData.SeriesDaInfo(System.currentTimeMillis().toString(), daInfo))
                        }
                    }
                }
            }
        }

        return datas
    }

    override fun saveDatas(repoKey: String, datas: List<MainSeriesViewData>) {}
    override fun removeDatas(repoKey: String) {}
}
