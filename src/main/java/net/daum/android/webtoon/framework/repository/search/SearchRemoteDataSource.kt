/*
 * Fetches search results, popular keywords, recommended picture styles and suggestions as RxJava
 * Singles, and turns the API payloads into view data lists. Each fetch flatMaps an ApiResponse. A
 * success goes through the matching private converter. A failure becomes a Single error holding a
 * WebtoonException with the server's error message. The two Toros notifications are sent with an
 * empty void callback, so callers never see their outcome. The storage hooks do nothing, so
 * nothing is kept between calls.
 */
package net.daum.android.webtoon.framework.repository.search

import android.graphics.Color

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.FeatureApiData
import net.daum.android.webtoon.core.remote.data.PopularKeywordApiData
import net.daum.android.webtoon.core.remote.data.SearchApiData
import net.daum.android.webtoon.core.remote.data.SearchKeywordData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.FeatureInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.SearchInteractor
import net.daum.android.webtoon.framework.viewmodel.search.SearchApiExtra

class SearchRemoteDataSource : SearchDataSource {
    /**
     * Paging and the keyword come from searchApiExtra. The emitted list always has at least one
     * entry, because an empty or null result becomes a single no-data item.
     */
    override fun getData(repoKey: String, page: Int, pageSize: Int, searchApiExtra: SearchApiExtra): Single<List<SearchViewData>> {
        return SearchInteractor.getInstance().getSearchResult(searchApiExtra).flatMap {
            // The when is exhaustive over the two ApiResponse cases, so every response ends in
            // either a value or an error.
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertApiDataToViewData(it.result, searchApiExtra))
                is ApiResponse.ApiFailure -> Single.create<List<SearchViewData>> { e -> e.onError(WebtoonException(it.errorMessage)) }
            }
        }
    }

    override fun getPopularKeyword(uuid: String): Single<List<PopularKeywordViewData>> {
        return SearchInteractor.getInstance().getPopularKeyword(uuid).flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertSearchKeywordApiDataToViewData(it.result))
                is ApiResponse.ApiFailure -> Single.create<List<PopularKeywordViewData>> { e -> e.onError(WebtoonException(it.errorMessage)) }
            }
        }
    }

    /**
     * A new FeatureInteractor is built on each call, while the search calls share the
     * SearchInteractor instance.
     */
    override fun getRecommendPictureStyle(): Single<List<RecommendPictureStyleViewData>> {
        return FeatureInteractor().getRecommendPictureStyle().flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertPictureStyleApiDataToViewData(it.result))
                is ApiResponse.ApiFailure -> Single.create<List<RecommendPictureStyleViewData>> { e -> e.onError(WebtoonException(it.errorMessage)) }
            }
        }
    }

    override fun getSuggest(searchApiExtra: SearchApiExtra): Single<List<SuggestViewData>> {
        return SearchInteractor.getInstance().getSuggestResult(searchApiExtra).flatMap {
            when (it) {
                is ApiResponse.ApiSuccess -> Single.just(convertSuggestApiDataToViewData(it.result))
                is ApiResponse.ApiFailure -> Single.create<List<SuggestViewData>> { e -> e.onError(WebtoonException(it.errorMessage)) }
            }
        }
    }

    /**
     * Fire-and-forget: the empty callback object drops both success and failure.
     */
    override fun notifyClickToros(keywordId: Int, tiaraUUID: String?, impressionId: String?) {
        SearchInteractor.getInstance().notifyClickToros(keywordId, tiaraUUID, impressionId, object : ApiHelper.ApiResponseVoidCallback {})
    }

    override fun notifyViewToros(keywordId: Int, keywordIds:ArrayList<Int>, tiaraUUID: String?, impressionId: String?) {
        SearchInteractor.getInstance().notifyViewToros(keywordId, keywordIds, tiaraUUID, impressionId, object : ApiHelper.ApiResponseVoidCallback {})
    }

    /**
     * Does nothing, so remote results are never cached or cleared here.
     */
    override fun removeDatas(repoKey: String) {
    }

    override fun saveDatas(repoKey: String, data: List<SearchViewData>) {
    }

    private fun convertApiDataToViewData(apiDatas: List<SearchApiData>?, extras: SearchApiExtra): List<SearchViewData> {
        val resultDatas = ArrayList<SearchViewData>()

        if (apiDatas.isNullOrEmpty()) {
            // The no-data message quotes the decoded keyword, so the user sees readable text
            // rather than the encoded form.
            resultDatas.add(SearchViewData.SearchViewNoData("'" + extras.decodedKeyword + "'에 대한 검색 결과가 없습니다."))
        } else {
            resultDatas.addAll(apiDatas.map {
                // Only contentType "webtoon" reads the webtoon field. Any other value, including
                // null, is handled as a leaguetoon.
                if (it.contentType == "webtoon") {
                    // The id joins the type and the content id, e.g. "webtoon_12". A missing
                    // webtoon gives "webtoon_null" and contentId 0.
                    SearchViewData.SearchViewListData(
                            id = "${it.contentType}_${it.webtoon?.id}",
                            searchKeyword = extras.decodedKeyword,
                            contentId = it.webtoon?.id ?: 0,
                            contentType = it.contentType,
                            title = it.webtoon?.title,
                            thumbnailImage = it.webtoon?.thumbnailImage,
                            isFinish = it.webtoon?.finish ?: false,
                            artistNames = convertArtistsName(it.webtoon?.artists),
                            genreNames = convertGenreList(it.webtoon?.genres)?.joinToString(),
                            ageGrade = it.webtoon?.ageGrade ?: 0,
                            weekdaysKorean = convertWeekdaysKorean(it.webtoon?.weekdays),
                            backgroundColor = stringColorToInt(it.webtoon?.backgroundColor),
                            backgroundImageUrl = it.webtoon?.backgroundImage)
                } else {
                    // Leaguetoon rows take a single artist pen name, are never finished, have age
                    // grade 0 and pass no weekday or background values.
                    SearchViewData.SearchViewListData(
                            id = "${it.contentType}_${it.leaguetoon?.id}",
                            searchKeyword = extras.decodedKeyword,
                            contentId = it.leaguetoon?.id ?: 0,
                            contentType = it.contentType,
                            title = it.leaguetoon?.title,
                            thumbnailImage = it.leaguetoon?.thumbnailImage,
                            isFinish = false,
                            artistNames = it.leaguetoon?.artist?.penName,
                            genreNames = it.leaguetoon?.genres?.joinToString(),
                            ageGrade = 0,
                            weekdaysKorean = null)
                }
            })
        }
        return resultDatas
    }

    /**
     * Works with the accumulated text, not a set. For example, ["Kim", "Lee", "Kim"] gives "Kim,
     * Lee". A name that is a substring of earlier text is also dropped: ["Leer", "Lee"] gives
     * "Leer".
     */
    private fun convertArtistsName(artists: List<SearchApiData.Artist>?): String {
        // A null list, an empty list, and a list whose pen names are all null each give "".
        if (artists == null) {
            return ""
        }

        // Joins pen names, skipping any already contained in the accumulated text
        return artists
                .mapNotNull {
                    it.penName
                }
                .reduceOrNull { acc: String, s: String ->
                    if (acc.indexOf(s) >= 0) {
                        acc
                    } else {
                        acc + ", " + s
                    }
                } ?: ""
    }

    /**
     * Genres with null names are dropped. A null list stays null, so genreNames ends up null
     * instead of "".
     */
    private fun convertGenreList(genres: List<SearchApiData.Genre>?): List<String>? = genres?.mapNotNull { it.name }

    /**
     * Uses joinToString's default ", " separator, e.g. ["mon", "wed"] gives "월, 수". An unknown
     * code still takes a slot, e.g. ["mon", "xyz"] gives "월, ".
     */
    private fun convertWeekdaysKorean(weekdays: List<String>?): String {
        weekdays?.let {
            return it.joinToString(transform = {
                convertWeekdayEnglishToKorean(it)
            })
        } ?: return ""
    }

    /**
     * Matching is exact and case-sensitive, so "Mon" or "monday" map to the empty string.
     */
    private fun convertWeekdayEnglishToKorean(weekday: String): String {
        return when (weekday) {
            "mon" -> "월"
            "tue" -> "화"
            "wed" -> "수"
            "thu" -> "목"
            "fri" -> "금"
            "sat" -> "토"
            "sun" -> "일"
            else -> ""
        }
    }

    /**
     * Expects hex digits without a leading '#', e.g. "FF0000" parses to opaque red. Null gives -1,
     * which as a colour int is opaque white. A malformed string makes parseColor throw, and inside
     * the flatMap that surfaces as an error of the Single.
     */
    fun stringColorToInt(color: String?): Int {
        color?.let {
            return Color.parseColor("#${color}")
        } ?: return -1
    }

    /**
     * A null payload or null categories gives an empty list rather than an error.
     */
    private fun convertSearchKeywordApiDataToViewData(apiDatas: PopularKeywordApiData?): ArrayList<PopularKeywordViewData> {
        val resultDatas: ArrayList<PopularKeywordViewData> = arrayListOf()
        if (apiDatas != null && apiDatas.categories != null) {
            val impressionId = apiDatas.impressionId
            apiDatas.categories?.forEach {
                // Only categories typed "keyword" are kept. Each one carries the response-wide
                // impressionId, so later view and click reports can be tied to this response.
                if (it.categoryType == "keyword") {
                    resultDatas.add(PopularKeywordViewData(it.id, it.name, impressionId))
                }
            }
        }
        return resultDatas
    }

    /**
     * Only the first feature's first item is read, so picture styles in any later entries are
     * ignored. Any missing or empty level yields an empty list.
     */
    private fun convertPictureStyleApiDataToViewData(apiDatas: List<FeatureApiData<SearchKeywordData>>?): List<RecommendPictureStyleViewData> {
        val resultDatas: ArrayList<RecommendPictureStyleViewData> = arrayListOf()
        if (!apiDatas.isNullOrEmpty()) {
            apiDatas[0].items?.let {
                if (it.isNotEmpty()) {
                    it[0].data?.let {
                        it.pictureStyles?.forEach {
                            resultDatas.add(RecommendPictureStyleViewData(it))
                        }
                    }
                }
            }
        }
        return resultDatas
    }

    /**
     * Keeps the server's order and wraps each string. A null list gives an empty result.
     */
    private fun convertSuggestApiDataToViewData(apiDatas: ArrayList<String>?): List<SuggestViewData> {
        val resultDatas: ArrayList<SuggestViewData> = arrayListOf()
        if (apiDatas != null) {
            resultDatas.addAll(apiDatas.map {
                SuggestViewData(it)
            })
        }

        return resultDatas
    }
}
