/*
 * Loads one page of the complete tab from MainInteractor and converts it into header, item and ad
 * rows. The sort type picks the endpoint. The page number decides whether a header row leads. The
 * API item count or the Musts sort decides whether a DA ad row trails. Failures become
 * WebtoonException errors.
 */
package net.daum.android.webtoon.framework.repository.main.complete

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MainInteractor
import net.daum.android.webtoon.framework.repository.main.feature.FeatureHelper
import net.daum.android.webtoon.framework.viewmodel.main.SortType

class MainCompleteRemoteDataSource : MainCompleteDataSource {
    /**
     * Minimum number of API items in a page before a DA row is appended, unless the sort is Musts.
     */
    private val DA_INSERT_SIZE = 25
    override fun getData(repoKey: String, page: Int, pageSize: Int, extras: MainCompleteExtra): Single<List<MainCompleteViewData>> {
        // Musts uses a separate call that ignores genres, contentSize, page and pageSize, so every
        // page request returns the same data.
        return if (extras.sortType == SortType.Musts) {
            MainInteractor.getInstance().getCompleteMustData()
        } else {
            MainInteractor.getInstance().getCompleteData(
                extras.sortType.value,
                extras.genres,
                extras.contentSize,
                page,
                pageSize
            )
        }.flatMap { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    // Only page 1 gets a header row.
                    Single.just(convertApiDataToViewData(response.result, extras.sortType, page == 1))
                }
                is ApiResponse.ApiFailure -> {
                    // The error is emitted through Single.create rather than thrown, and it
                    // carries the API's error message.
                    Single.create { singleOnSubscribe ->
                        singleOnSubscribe.onError(
                            WebtoonException(response.errorMessage)
                        )
                    }
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    private fun convertApiDataToViewData(apiDatas: List<WebtoonInfoApiData>?, sortType: SortType?, includeHeader: Boolean): List<MainCompleteViewData> {
        val viewDatas: MutableList<MainCompleteViewData> = ArrayList()
        // A null API list yields an empty list, with no header and no ad row.
        apiDatas?.apply {
            if (includeHeader) {
                viewDatas.add(MainCompleteViewData.CompleteHeader(sortType = sortType ?: SortType.Default))
            }

            apiDatas.forEach {
                viewDatas.add(
                    MainCompleteViewData.CompleteItem(
                        it.webtoonType + it.contentId,
                        it.webtoonEpisode?.title,
                        it.getGenreAndCopy(it.genres.orEmpty(), it.copy.orEmpty()),
                        it.tag,
                        it.isRest,
                        it.webtoonEpisode?.isUpdated == true,
                        it.isNewEntry,
                        it.score,
                        it.viewCount,
                        it.contentId,
                        it.thumbnailImage,
                        it.title,
                        it.getArtistsName(it.artists.orEmpty()),
                        it.backgroundColor,
                        it.backgroundImage,
                        it.ageGrade
                    )
                )
            }

            // NOTE :: DA 광고 리스트에 삽입
            val DAInfo = FeatureHelper.getDefaultDaInfo()

            // NOTE :: 완결탭 꼭보기 정렬은 개수와 상관없이 DA를 넣는다
            if (DAInfo != null && (size >= DA_INSERT_SIZE || sortType == SortType.Musts)) {
                // Inside apply, size is the API list's size, not that of viewDatas, so the header
                // is not counted. On page 1, 25 API items add an ad and 24 do not, unless the sort
                // is Musts. The current time in milliseconds serves as the row's key, and the row
                // always goes last.
                val feedKey = System.currentTimeMillis().toString()
                viewDatas.add(MainCompleteViewData.CompleteDaInfo(feedKey, DAInfo))
            }
        }

        return viewDatas
    }

    override fun saveDatas(repoKey: String, datas: List<MainCompleteViewData>) {}

    override fun removeDatas(repoKey: String) {}
}
